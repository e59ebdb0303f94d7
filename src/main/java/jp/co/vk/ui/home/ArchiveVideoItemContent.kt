/*
 * Renders the archive video section of the home list as a 16dp gap followed by the archive video
 * list, whose taps are reported and then navigated.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.vk.ui.destinations.ArchiveVideoListScreenDestination
import jp.co.vk.ui.home.view.ArchiveVideoListScreen
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.video.archive.ArchiveVideoInfo

internal class ArchiveVideoItemContent(
    private val data: Home.Data,
    private val event: (Home.Event) -> Unit,
    private val navigators: VkNavigators,
    private val navigator: DestinationsNavigator
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(16.dp))
        ArchiveVideoListScreen(
            list = data.archiveVideoList,
            onClick = {
                event(Home.Event.Tap.ArchiveVideo(it.gameId.value, it.title, it.roundName))
                navigators.archiveVideoNavigator(
                    ArchiveVideoInfo(it.dayId, it.gameId)
                )
            },
            onShowMore = { navigator.navigate(ArchiveVideoListScreenDestination) }
        )
    }
}
