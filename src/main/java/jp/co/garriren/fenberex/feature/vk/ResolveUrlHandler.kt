/*
 * Delegates URL resolution to the activity's resolver, passing the activity itself as the first
 * argument.
 */
package jp.co.garriren.fenberex.feature.vk

class ResolveUrlHandler(val activity: VkWebViewActivity) :
    (String) -> Any? {
    override fun invoke(url: String): Any? {
        return activity.urlResolver.resolve(activity, url)
    }
}
