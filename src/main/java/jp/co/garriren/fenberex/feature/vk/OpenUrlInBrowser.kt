/*
 * Opens the request's URL through an ACTION_VIEW intent, returning true on success.
 */
package jp.co.garriren.fenberex.feature.vk

import android.content.Intent
import android.webkit.WebResourceRequest

class OpenUrlInBrowser(
    val activity: VkWebViewActivity,
    val request: WebResourceRequest
) : () -> Boolean {
    override fun invoke(): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, request.url)
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
