/*
 * Holds fixed composable lambdas used by the bookmark screen. They cover a lazy-list header item,
 * a bold white label for a row slot, a delete icon, and two sample screens. Each sample builds a
 * Bookmark.Data and hands it to BookmarkScreen with a no-op onClick. The lambdas keep no state and
 * share none, so they can be called in any order and any number of times.
 */
package jp.co.vk.ui.bookmark

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.R
import jp.co.vk.ui.VkTopHeader
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.theme.vkSp

/**
 * Each member is a val, so every lambda is created once with the object and the same instance is
 * reused on each recomposition instead of a new one being allocated.
 */
internal object `ComposableSingletons$BookmarkScreenKt` {

    /**
     * The LazyItemScope receiver lets this be passed as an item of a lazy list; the header is
     * drawn first, so the full-width divider sits below it.
     */
    internal val `lambda$1706368837`: @Composable LazyItemScope.() -> Unit = {
        VkTopHeader()

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * The RowScope receiver fits a Row-based slot such as button content; the label uses 14 vkSp,
     * weight 700 (bold) and the vk_white_1 colour resource.
     */
    internal val `lambda$50214528`: @Composable RowScope.() -> Unit = {
        Text(
            text = "今すぐ試合をチェックする",
            fontSize = 14.vkSp,
            fontWeight = FontWeight(700),
            color = colorResource(R.color.vk_white_1)
        )
    }

    /**
     * The content description gives screen readers a label ("delete bookmark") for an icon that
     * carries no visible text.
     */
    internal val `lambda$818978009`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.vk_ic_delete),
            contentDescription = "ブックマークを削除"
        )
    }

    /**
     * The sample list holds all three BookmarkItem kinds (Vod, Live, Archive), the statuses
     * PreGame, DuringGame, PrepareArchive and OpenArchive, and both Local and National
     * tournaments. Only one Archive has a non-null liveVideoId. The title built with repeat(4) is
     * four copies of the base text long, and the last Vod repeats its subtitle ten times and is
     * the only item that sets vodDay. Because onClick is empty, taps on any item do nothing.
     */
    internal val `lambda$_890735812`: @Composable () -> Unit = {
        val entities = listOf(
            BookmarkItem.Vod(
                id = "x",
                title = "テスト甲子園 (8月12日) 企画動画も視聴するボタンを表示する",
                subTitle = "キャプション",
                date = "9月9月10:00-",
                thumbnailUrl = "",
                url = ""
            ),
            BookmarkItem.Live(
                id = "x",
                title = "北海道立A高校 - 青森県立B高校",
                subTitle = "キャプション",
                date = "9月9月10:00-",
                thumbnailUrl = "",
                liveVideoId = null,
                tournamentName = VkTournamentType.Local,
                gameId = VkGameId(""),
                status = GameStatus.PreGame,
                gameScheduleKey = GameScheduleKey("123-1-2")
            ),
            BookmarkItem.Live(
                id = "x",
                title = "秋田県立A高校 - 岩手県立B高校",
                subTitle = "キャプション",
                date = "9月9月11:00-",
                thumbnailUrl = "",
                liveVideoId = null,
                tournamentName = VkTournamentType.Local,
                gameId = VkGameId(""),
                status = GameStatus.DuringGame,
                gameScheduleKey = GameScheduleKey("123-1-2")
            ),
            BookmarkItem.Archive(
                id = "x",
                title = "東京都立A高校 - 神奈川県立B高校",
                subTitle = "キャプション",
                date = "9月9月12:00-",
                thumbnailUrl = "",
                liveVideoId = null,
                tournamentName = VkTournamentType.Local,
                dayId = VkDayId(""),
                gameId = VkGameId(""),
                status = GameStatus.PrepareArchive,
                gameScheduleKey = GameScheduleKey("123-1-2"),
                videoId = VkVideoId("2")
            ),
            BookmarkItem.Live(
                id = "x",
                title = "埼玉県立A高校 - 群馬県立B高校",
                subTitle = "キャプション",
                date = "9月9月13:00-",
                thumbnailUrl = "",
                liveVideoId = null,
                tournamentName = VkTournamentType.National,
                gameId = VkGameId(""),
                status = GameStatus.PreGame,
                gameScheduleKey = GameScheduleKey("123-1-2")
            ),
            BookmarkItem.Live(
                id = "0",
                title = "試合タイトルA - タイトルA".repeat(4),
                subTitle = "キャプション",
                date = "9月9月14:00-",
                thumbnailUrl = "",
                liveVideoId = null,
                tournamentName = VkTournamentType.National,
                gameId = VkGameId(""),
                status = GameStatus.DuringGame,
                gameScheduleKey = GameScheduleKey("456-3-4")
            ),
            BookmarkItem.Archive(
                id = "x",
                title = "福岡県立A高校 - 宮崎県立B高校",
                subTitle = "全国大会1回戦",
                date = "9月10月10:00-",
                thumbnailUrl = "",
                liveVideoId = VkVideoId("2"),
                tournamentName = VkTournamentType.National,
                dayId = VkDayId(""),
                gameId = VkGameId(""),
                status = GameStatus.OpenArchive,
                gameScheduleKey = GameScheduleKey("123-1-2"),
                videoId = VkVideoId("2")
            ),
            BookmarkItem.Archive(
                id = "x",
                title = "熊本県立A高校 - 佐賀県立B高校",
                subTitle = "全国大会2回戦",
                date = "9月10月11:00-",
                thumbnailUrl = "",
                liveVideoId = null,
                tournamentName = VkTournamentType.National,
                dayId = VkDayId(""),
                gameId = VkGameId(""),
                status = GameStatus.PrepareArchive,
                gameScheduleKey = GameScheduleKey("123-1-2"),
                videoId = VkVideoId("2")
            ),
            BookmarkItem.Vod(
                id = "1",
                title = "動画".repeat(2),
                subTitle = "キャプション".repeat(10),
                date = "9月9月",
                vodDay = "VOD動画",
                thumbnailUrl = "",
                url = ""
            )
        )

        BookmarkScreen(bookmark = Bookmark.Data(bookmarkItemList = entities), onClick = {})
    }

    /**
     * Passes Data with an empty list, so BookmarkScreen is drawn with no bookmark items at all.
     */
    internal val `lambda$1302490435`: @Composable () -> Unit = {
        BookmarkScreen(bookmark = Bookmark.Data(bookmarkItemList = emptyList()), onClick = {})
    }
}
