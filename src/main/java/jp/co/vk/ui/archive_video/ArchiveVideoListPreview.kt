/*
 * Previews the archive video list screen with ten generated items, a bookmark source that marks a
 * single game, and an event handler that ignores every event.
 */
package jp.co.vk.ui.archive_video

import androidx.compose.runtime.Composable
import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.archive_video.item.ArchiveVideoItem
import jp.co.vk.ui.archive_video.item.ArchiveVideoItemList
import jp.co.vk.ui.archive_video.item.ArchiveVideoListBookmarkItem
import kotlinx.coroutines.flow.flow

@Composable
fun ArchiveVideoListPreview() {
    ArchiveVideoListScreen(
        ArchiveVideoList.Data(
            archiveList = ArchiveVideoItemList(
                (0..<10).map {
                    // Each index i gives game and schedule keys equal to i as text. The title and
                    // caption repeat ten times to show long text. isAnnounce is true only for i =
                    // 0 and 5, where i mod 5 is 0.
                    ArchiveVideoItem(
                        dayId = VkDayId(""),
                        gameId = VkGameId(it.toString()),
                        startKey = GameScheduleKey(it.toString()),
                        endKey = GameScheduleKey(it.toString()),
                        title = "タイトル$it".repeat(10),
                        caption = "キャプション$it".repeat(10),
                        date = "日付",
                        isAnnounce = it.mod(5) == 0,
                        platformVideoLabel = "ラベル",
                        tournamentType = VkTournamentType.Local,
                        disabledReason = null,
                    )
                },
            ),
            observableBookmark = object : ArchiveVideoListObservableBookmark {
                // Only the game with id "1" is shown as bookmarked
                override fun observe(gameId: String) = flow {
                    // For any other id the flow completes without emitting, so that row keeps its
                    // null initial bookmark.
                    if (gameId == "1") emit(
                        ArchiveVideoListBookmarkItem(
                            archiveUrl = "abc",
                        ),
                    )
                }
            },
        ),
        event = {},
    )
}
