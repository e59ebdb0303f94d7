/*
 * Lets screen code open a page by string through a plain function type, forwarding each call to
 * the navigator's showPage.
 */
package jp.co.vk.ui.video.archive.local

import com.fenberex.feature.navigation.SpblNavigator

internal class ArchiveVideoScreenNavigateFunction(
    private val navigator: SpblNavigator
): (String) -> Unit {
    override fun invoke(page: String) {
        navigator.showPage(
            page
        )
    }
}
