/*
 * Opens the system share sheet for plain text and, when a callback is given, reports the package
 * of the chosen target. share registers a non-exported receiver under a per-instance action and
 * hands the chooser a broadcast PendingIntent. The receiver passes the chosen package to the
 * callback once and then unregisters itself. activeReceiver is the state shared by share, the
 * receiver and dispose, and dispose must run when the owner goes away so that a pending receiver
 * is released.
 */
package jp.co.vk.ui.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Parcelable
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class ShareText(val context: Context) {
    /**
     * The numbered suffix gives each instance its own action, so one instance's chooser broadcast
     * does not reach another instance's receiver; for example, the third instance created listens
     * on ACTION_SHARE_CHOSEN.3.
     */
    private val chosenAction = "$ACTION_SHARE_CHOSEN.${instanceCounter.incrementAndGet()}"

    companion object {
        private val instanceCounter = AtomicInteger(0)
        private const val ACTION_SHARE_CHOSEN = "jp.co.vk.ui.util.ACTION_SHARE_CHOSEN"

        const val vkTop = "https://vk.share-site.example/koshien/"

        private const val HASH_TAG = "\n#スポブル #バーチャル高校野球"

        /**
         * A blank title is dropped, so the body then begins with the newline that opens the
         * hashtag block.
         */
        fun buildShareBody(
            title: String,
            url: String,
        ): String = if (title.isBlank()) {
            "${HASH_TAG}\n$url"
        } else {
            title + "$HASH_TAG\n$url"
        }

        const val VK_TOP_TITLE = "バーチャル高校野球を観るならスポブルで"
    }

    fun share(text: String, onShared: ((String) -> Unit?)? = null) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        if (onShared == null) {
            context.startActivity(Intent.createChooser(shareIntent, null))
            return
        }
        // 以前の残骸があれば掃除
        activeReceiver?.let { runCatching { context.unregisterReceiver(it) } }

        var isProcessed = false
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Ignores a second delivery that arrives before unregistration takes effect.
                if (isProcessed) return
                isProcessed = true

                val component = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName
                }

                // The callback runs only when a component came back, but a missing component still
                // uses up the one-time flag.
                component?.packageName?.let(onShared)
                runCatching { context.unregisterReceiver(this) }
                activeReceiver = null
            }
        }

        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(chosenAction),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        activeReceiver = receiver

        val callbackIntent = Intent(chosenAction).setPackage(context.packageName)
        val flags =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or
                    PendingIntent.FLAG_UPDATE_CURRENT
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per action and replaces
        // its extras; FLAG_MUTABLE on Android 12 and later lets the chooser fill in
        // EXTRA_CHOSEN_COMPONENT.
        val pi = PendingIntent.getBroadcast(context, 0, callbackIntent, flags)

        val chooser = Intent.createChooser(shareIntent, null, pi.intentSender)
        context.startActivity(chooser)
    }

    fun shareVkTop(onShared: ((String) -> Unit?)? = null) {
        val shareBody = buildShareBody(
            title = VK_TOP_TITLE,
            url = vkTop,
        )
        share(
            text = shareBody,
            onShared = onShared,
        )
    }

    /**
     * 登録されたレシーバーを解除して後始末する。
     */
    fun dispose() {
        activeReceiver?.let { runCatching { context.unregisterReceiver(it) } }
        activeReceiver = null
    }

    internal var activeReceiver: BroadcastReceiver? = null
}
