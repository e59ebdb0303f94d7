/*
 * Exposes a ShareText remembered per Context for Compose and disposed when it leaves composition,
 * plus a helper that reads a typed Parcelable extra with the class-based API on Android 13 and
 * later.
 */
package jp.co.vk.ui.util

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberShareText(): ShareText {
    val context = LocalContext.current
    val shareText = remember(context) { ShareText(context) }
    // Disposal unregisters any receiver still waiting for a chooser result.
    DisposableEffect(shareText) {
        onDispose {
            shareText.dispose()
        }
    }
    return shareText
}

private inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(name, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra<T>(name)
    }
}
