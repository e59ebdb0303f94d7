/*
 * Shows the area and school screen, passing it only the web view navigator.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable
import jp.co.vk.ui.area_and_school.AreaAndSchoolScreen
import jp.co.vk.ui.navigation.VkNavigators

@Composable
internal fun TopContentsRegionContent(navigators: VkNavigators) {
    AreaAndSchoolScreen(navigators.webViewNavigator)
}
