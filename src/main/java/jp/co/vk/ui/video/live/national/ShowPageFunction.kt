/*
 * Acts as a (String) -> Unit function that asks the navigator to show the given page.
 */
package jp.co.vk.ui.video.live.national

import com.fenberex.feature.navigation.SpblNavigator

internal class ShowPageFunction(
    private val navigator: SpblNavigator,
): Function1<String, Unit> {
    override operator fun invoke(page: String) {
        navigator.showPage(page)
    }
}
