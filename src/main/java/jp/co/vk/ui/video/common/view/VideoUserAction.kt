/*
 * Lays out up to three action buttons from left to right: bookmark, add-school and share. A button
 * appears only when its click callback is non-null, so callers choose which buttons show by the
 * lambdas they pass. isBookmarked changes only the bookmark button's label and checked state.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.theme.VkTheme

@Composable
fun VideoUserAction(
    modifier: Modifier = Modifier,
    isBookmarked: Boolean = false,
    onBookmarkClick: (() -> Unit)? = null,
    onAddSchoolClick: (() -> Unit)? = null,
    onShareClick: (() -> Unit)? = null
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (onBookmarkClick != null) {
            CustomButton(
                title = if (isBookmarked) "ブックマーク済み" else "ブックマーク",
                Icon = { Icon(imageVector = Icons.Default.Star, contentDescription = null) },
                onClick = onBookmarkClick,
                isChecked = isBookmarked,
            )
            // The 8 dp gap follows both the bookmark and the add-school buttons. If share is
            // hidden, a trailing gap stays after the last button shown.
            Spacer(modifier = Modifier.width(8.dp))
        }
        if (onAddSchoolClick != null) {
            CustomButton(
                title = "注目の学校に追加",
                Icon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
                onClick = onAddSchoolClick,
            )
            Spacer(modifier = Modifier.width(8.dp))
        }

        if (onShareClick != null) {
            CustomButton(
                title = "シェア",
                Icon = { Icon(imageVector = Icons.Default.Share, contentDescription = null) },
                onClick = onShareClick,
            )
        }
    }
}

@Preview
@Composable
fun PreviewVideoUserAction() {
    VkTheme {
        // Every argument keeps its default here, so all callbacks are null and the preview draws
        // an empty row.
        VideoUserAction()
    }
}
