/*
 * Turns an archive video tag into a coloured label chip. Both public functions delegate to one
 * private overload that picks the text and colours for each tag value. NoCut is white on blue with
 * text the caller supplies, Highlight and Inning are blue on light blue with fixed text, and null
 * draws nothing. A preview renders every tag in a column.
 */
package jp.co.vk.ui.video.archive

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview

import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.VkTag
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag

@Composable
fun ArchiveVideoTag(tag: ArchiveVideoTag?) {
    // Both public functions pass the same no-cut label, so they render identically for every tag.
    ArchiveVideoTag(tag, "見逃し動画")
}

@Composable
fun NationalArchiveVideoTag(tag: ArchiveVideoTag?) {
    ArchiveVideoTag(tag, "見逃し動画")
}

/**
 * This is the private two-argument overload; the one-argument public calls resolve to it by arity
 * rather than calling themselves.
 */
@Composable
private fun ArchiveVideoTag(tag: ArchiveVideoTag?, noCutText: String) {
    when(tag) {
        // Only NoCut uses the caller's text; the other tags have fixed labels.
        ArchiveVideoTag.NoCut -> {
            VkTag(
                text = noCutText,
                textColor = colorResource(id = R.color.vk_white_1),
                backgroundColor = colorResource(id = R.color.vk_blue)
            )
        }

        ArchiveVideoTag.Highlight -> {
            VkTag(
                text = "ハイライト動画",
                textColor = colorResource(id = R.color.vk_blue),
                backgroundColor = colorResource(id = R.color.vk_light_blue)
            )
        }

        ArchiveVideoTag.Inning -> {
            VkTag(
                text = "イニング動画",
                textColor = colorResource(id = R.color.vk_blue),
                backgroundColor = colorResource(id = R.color.vk_light_blue)
            )
        }

        // A null tag draws nothing, so callers can pass an absent tag without checking it first.
        null -> {}
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewArchiveVideoTag() {
    VkTheme {
        Column {
            ArchiveVideoTag(tag = ArchiveVideoTag.NoCut)
            ArchiveVideoTag(tag = ArchiveVideoTag.Highlight)
            ArchiveVideoTag(tag = ArchiveVideoTag.Inning)
        }
    }
}
