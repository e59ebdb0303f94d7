package jp.co.garriren.fenberex.feature.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient
import jp.co.garriren.fenberex.legacy.utils.ShareUtils

/** Opens a web page in the app's browser screen, or shares it (its title and URL without the app's tag). */
class WebNavigator @Inject constructor(@ApplicationContext private val context: Context) {

    fun open(uri: Uri, title: String) {
        context.startActivity(
            WebviewActivity.Launcher.createIntent(context, uri.toString()).putExtra(Intent.EXTRA_TITLE, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun share(uri: Uri, title: String) {
        val url = AuthWebviewClient.removeAppParameter(uri).toString()
        ShareUtils.share(context, if (title.isEmpty()) url else "$title | $url", title)
    }
}
