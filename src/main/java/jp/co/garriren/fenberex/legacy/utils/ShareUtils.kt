package jp.co.garriren.fenberex.legacy.utils

import android.content.Context
import android.content.Intent

/** Shares a text (a page's title and URL) through the app the user picks. */
object ShareUtils {
    @JvmStatic
    fun share(context: Context, text: String, chooserTitle: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, chooserTitle))
    }
}
