/*
 * Loads the given URL in the activity and reports it as handled.
 */
package jp.co.garriren.fenberex.feature.vk

class NavigateToUrl(val activity: VkWebViewActivity) : (String) -> Boolean {
    override fun invoke(url: String): Boolean {
        activity.loadUrl(url)
        return true
    }
}
