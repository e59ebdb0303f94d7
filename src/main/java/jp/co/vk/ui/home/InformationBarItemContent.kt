/*
 * Renders the information bar as a list item from the home data's information state and sends its
 * taps to the target handler.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.vk.ui.home.view.InformationBarArea

internal class InformationBarItemContent(
    private val data: Home.Data,
    private val targetHandler: TargetHandler
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        InformationBarArea(data.informationState, targetHandler)
    }
}
