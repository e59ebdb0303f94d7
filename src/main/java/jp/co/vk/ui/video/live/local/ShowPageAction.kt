/*
 * Opens a page by forwarding its string to the navigator's showPage.
 */
package jp.co.vk.ui.video.live.local

import com.fenberex.feature.navigation.SpblNavigator

internal class ShowPageAction(
    private val navigator: SpblNavigator
): Function1<String,Unit> {
    override fun invoke(page: String) {
        navigator.showPage(page)
    }
}
