/*
 * Builds the video detail header in Compose. VideoDetailArea stacks these parts in one full-width
 * column: subtitle, title, a tag-and-caption row, optional content, a score board, a row of action
 * buttons, and a description. The VideoDetailTag overloads and VideoDetailScoreBoard wrap their
 * content in a Box tagged with a layout id. Before any layout, VideoDetailArea passes each
 * non-null slot to RequireLayoutId with the id that slot expects. A preview fills the slots with
 * gray placeholder boxes and switches the optional ones by preview parameters.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.common_compose.GameScore
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.common_compose.RequireLayoutId
import jp.co.vk.ui.common_compose.VkTag
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.archive.ArchiveVideoTag
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.common.view.user_action.VideoBookmarkButtonId
import jp.co.vk.ui.video.common.view.user_action.VideoFollowButtonId
import jp.co.vk.ui.video.common.view.user_action.VideoShareButtonId
import jp.co.vk.ui.video.live.item.LiveGameScoreItem

/**
 * 最上部のタグ領域
 * @param status 表示したい動画のタグ. nullの場合は何も表示しない。
 */
@Composable
fun VideoDetailTag(status: GameStatus?) {
    // The Box carries VideoDetailTagId, the id VideoDetailArea requires for its tag slot. It is
    // emitted even when status is null, so the slot then holds an empty box.
    Box(
        modifier = Modifier.layoutId(VideoDetailTagId),
        contentAlignment = Alignment.TopStart
    ) {
        if (status != null) {
            // Statuses containing a line break become single-line labels, e.g. "見逃し動画\n対象外"
            // becomes "見逃し動画対象外". "配信中" is lengthened to "ライブ配信中", and any other string passes
            // through unchanged.
            VkTag(
                text = when (status.status) {
                    "見逃し動画\n公開中" -> "見逃し動画"
                    "見逃し動画\n対象外" -> "見逃し動画対象外"
                    "見逃し動画\n準備中" -> "見逃し準備中"
                    "配信中" -> "ライブ配信中"
                    else -> status.status
                },
                backgroundColor = colorResource(id = status.color),
            )
        }
    }
}

/**
 * 最上部のタグ領域
 * @param tag 表示したい動画のタグ
 */
@Composable
fun VideoDetailTag(tag: ArchiveVideoTag?) {
    Box(
        modifier = Modifier.layoutId(VideoDetailTagId),
        contentAlignment = Alignment.TopStart
    ) {
        // The nullable tag is handed on as is, and ArchiveVideoTag decides what a null tag shows.
        ArchiveVideoTag(tag = tag)
    }
}

/**
 * Overload for a free text and color. It uses the same layout id, so any of the three overloads
 * can fill the tag slot.
 */
@Composable
fun VideoDetailTag(
    text: String,
    color: Color,
) {
    Box(
        modifier = Modifier.layoutId(VideoDetailTagId),
        contentAlignment = Alignment.TopStart
    ) {
        VkTag(
            text = text,
            backgroundColor = color
        )
    }
}

/**
 * The modifier goes to GameScore, not to the outer Box, so a caller's modifier cannot replace the
 * layout id.
 */
@Composable
fun VideoDetailScoreBoard(
    modifier: Modifier = Modifier,
    score: LiveGameScoreItem,
    videoId: VkVideoId? = null,
    rowCount: Int = 9,
    onScoreClick: (score: LiveGameScoreItem.Score) -> Unit = {},
) {
    Box(
        modifier = Modifier.layoutId(VideoDetailScoreBoardId),
        contentAlignment = Alignment.TopStart
    ) {
        // displayInningCount is the longer of the two teams' score lists, e.g. top 10 entries and
        // bottom 9 give 10. rowCount becomes the minimum inning count, 9 by default.
        GameScore(
            modifier = modifier,
            gameScore = score.copy(
                displayInningCount = maxOf(
                    score.topTeam.scoreList.list.size,
                    score.bottomTeam.scoreList.list.size
                )
            ),
            videoId = videoId,
            minInningCount = rowCount,
            onScoreClick = onScoreClick
        )
    }
}

/**
 * A null slot is left out together with the spacer that would precede it. title is always invoked
 * with an 18sp bold style, and the slot itself decides whether to apply it.
 */
@Composable
fun VideoDetailArea(
    modifier: Modifier = Modifier,
    title: @Composable (style: TextStyle) -> Unit = {},
    subtitle: String? = null,
    tag: @Composable (() -> Unit)? = null,
    caption: String? = null,
    content: @Composable (
        ColumnScope.() -> Unit
    )? = null,
    scoreBoard: @Composable (() -> Unit)? = null,
    bookmarkButton: @Composable (() -> Unit)? = null,
    followButton: @Composable (() -> Unit)? = null,
    shareButton: @Composable (() -> Unit)? = null,
    description: String? = null,
) {
    // 各スロットに指定のレイアウトIDを持つ部品だけが設定されているか確認する
    tag?.let {
        // Only non-null slots are checked. Each check receives the expected id, the message naming
        // the allowed component, and the slot.
        RequireLayoutId(VideoDetailTagId, "VideoDetailTagのみ設定可能", it)
    }
    scoreBoard?.let {
        RequireLayoutId(VideoDetailScoreBoardId, "VideoDetailScoreBoardのみ設定可能", it)
    }
    bookmarkButton?.let {
        RequireLayoutId(VideoBookmarkButtonId, "VideoBookmarkButtonのみ設定可能", it)
    }
    followButton?.let {
        RequireLayoutId(VideoFollowButtonId, "VideoFollowButtonのみ設定可能", it)
    }
    shareButton?.let {
        RequireLayoutId(VideoShareButtonId, "VideoShareButtonのみ設定可能", it)
    }

    // The caller's modifier comes first, and full width is always added after it.
    Column(
        modifier = modifier.fillMaxWidth()
    ) {

        // サブタイトル
        if (!subtitle.isNullOrEmpty()) {
            // The subtitle is skipped when null or empty and is cut to one line with an ellipsis.
            Text(
                text = subtitle,
                color = VkColor.mainText,
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // タイトル
        title(
            TextStyle(
                color = VkColor.mainText,
                fontSize = 18.vkSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 21.vkSp,
            )
        )

        // The row and its 4dp top gap appear when either tag or caption is given. Unlike the
        // subtitle, an empty caption string still counts.
        if (tag != null || caption != null) {
            Spacer(modifier = Modifier.height(4.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // タグ欄
                if (tag != null) {
                    tag()
                    // The 8dp gap follows only the tag, so a caption without a tag starts at the
                    // row's left edge.
                    Spacer(modifier = Modifier.width(8.dp))
                }
                if (caption != null) {
                    Text(
                        text = caption,
                        fontSize = 12.vkSp,
                        color = VkColor.subText,
                        lineHeight = 14.vkSp,
                    )
                }
            }
        }
        if (content != null) {
            Spacer(modifier = Modifier.height(4.dp))
            content()
        }
        if (scoreBoard != null) {
            Spacer(modifier = Modifier.height(4.dp))
            scoreBoard()
        }
        // This 12dp gap and the button row below are emitted even when all three buttons are null.
        Spacer(modifier = Modifier.height(12.dp))

        Row(
            verticalAlignment = Alignment.Top
        ) {

            // bookmark, follow and share
            if (bookmarkButton != null) {
                bookmarkButton()
                // Each of bookmark and follow is followed by an 8dp gap. Share has none, so it
                // sits last without trailing space.
                Spacer(modifier = Modifier.width(8.dp))
            }
            if (followButton != null) {
                followButton()
                Spacer(modifier = Modifier.width(8.dp))
            }
            if (shareButton != null) {
                shareButton()
            }
        }

        if (description != null) {
            Spacer(modifier = Modifier.height(12.dp))

            // Letter spacing comes from a copy of the current text style. The explicit fontSize
            // and color override that style's values.
            Text(
                text = description,
                fontSize = 12.vkSp,
                color = VkColor.mainText,
                style = LocalTextStyle.current.copy(
                    letterSpacing = 1.vkSp
                )
            )
        }
    }

}

/**
 * Preview parameters toggle the content, score board and description slots. The other slots are
 * always filled.
 */
@Preview
@Composable
internal fun PreviewVideoDetailArea(
    @PreviewParameter(VideoDetailAreaPreviewParamProvider::class) param: VideoDetailAreaPreviewParam
) {
    VkTheme {
        VideoDetailArea(
            modifier = Modifier.padding(8.dp),
            title = {
                Placeholder()
            },
            subtitle = "キャプション",
            tag = {
                Placeholder()
            },
            caption = "2023年8月12日 13:00",
            content = if (param.isProvidersVisible) {
                {
                    Placeholder()
                }
            } else {
                null
            },
            scoreBoard = if (param.isScoreboardVisible) {
                {
                    // Placeholder appends its own 16dp height after this modifier, but the earlier
                    // 80dp height fixes the constraints, so this box is 80dp tall.
                    Placeholder(modifier = Modifier.height(80.dp))
                }
            } else {
                null
            },
            bookmarkButton = {
                Placeholder()
            },
            followButton = { Placeholder() },
            shareButton = {
                Placeholder()
            },
            description = if (param.isDescriptionVisible) "説明".repeat(30) else null
        )
    }
}

@Composable
private fun Placeholder(modifier: Modifier = Modifier) {
    // Full width and 16dp tall unless the given modifier already sets a height. The gray
    // background makes each slot's bounds visible.
    Box(modifier.fillMaxWidth().height(16.dp).background(Color.LightGray))
}
