/*
 * Callback that opens a web view screen for the given url.
 */
package jp.co.vk.ui.navigation

fun interface WebViewNavigator {
    operator fun invoke(url: String)
}
