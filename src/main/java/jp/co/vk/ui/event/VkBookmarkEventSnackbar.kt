/*
 * Shows snackbars for bookmark add, remove and failure results, based on the event held in a
 * VkEventViewModel.State. The public composable passes the same modifier and event callback to
 * three snackbars, each visible only when state.event is of its kind. All three draw through
 * VkCommonEventSnackbar with a theme background color and white text. The failure text depends on
 * the error's isAddEvent flag.
 */
package jp.co.vk.ui.event

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import jp.co.vk.ui.R
import jp.co.vk.ui.event.item.VkEventItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme

/**
 * @param modifier Modifier
 * @param state イベントの表示状態を表す [VkEventViewModel.State]
 * @param event イベント発生時に実行可能な [VkEventViewModel.Event]
 */
@Composable
fun VkBookmarkEventSnackbar(
    modifier: Modifier = Modifier,
    state: VkEventViewModel.State,
    event: (VkEventViewModel.Event) -> Unit
) {
    // Each snackbar stays in the composition and is switched by its visible flag instead of being
    // added or removed.
    BookmarkAddedSnackbar(
        visible = state.event is VkEventItem.Bookmark.Add,
        modifier = modifier,
        event = event
    )
    BookmarkRemovedSnackbar(
        visible = state.event is VkEventItem.Bookmark.Delete,
        modifier = modifier,
        event = event
    )
    // The error snackbar takes the whole item because it also reads isAddEvent, not just a
    // visibility flag.
    BookmarkErrorSnackbar(
        item = state.event,
        modifier = modifier,
        event = event
    )
}

@Composable
internal fun BookmarkAddedSnackbar(
    modifier: Modifier = Modifier,
    visible: Boolean,
    event: (VkEventViewModel.Event) -> Unit
) {
    // Only the added snackbar passes an icon, a check mark with no content description.
    VkCommonEventSnackbar(
        visible = visible,
        modifier = modifier,
        backgroundColor = VkColor.secondary,
        textColor = colorResource(R.color.vk_white_1),
        icon = {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null
            )
        },
        message = "動画をブックマークしました",
        event = event
    )
}

@Composable
internal fun BookmarkRemovedSnackbar(
    modifier: Modifier = Modifier,
    visible: Boolean,
    event: (VkEventViewModel.Event) -> Unit
) {
    VkCommonEventSnackbar(
        visible = visible,
        modifier = modifier,
        backgroundColor = VkColor.primary,
        textColor = colorResource(R.color.vk_white_1),
        message = "ブックマークから削除しました",
        event = event
    )
}

@Composable
private fun BookmarkErrorSnackbar(
    modifier: Modifier = Modifier,
    item: VkEventItem?,
    event: (VkEventViewModel.Event) -> Unit
) {
    // Any other item, including null, hides this snackbar and keeps the last error's isAddEvent,
    // so the text does not change while it slides out.
    val error = item as? VkEventItem.Bookmark.Error
    // remember keeps the flag across recompositions, and it starts false, so the delete-failure
    // text is the default.
    val lastIsAddEvent = remember { mutableStateOf(false) }
    // For example, an Error with isAddEvent true sets the flag to true, and a later null event
    // hides the snackbar but keeps the save-failure text.
    if (error != null) lastIsAddEvent.value = error.isAddEvent
    BookmarkErrorSnackbar(
        visible = error != null,
        isAddEvent = lastIsAddEvent.value,
        modifier = modifier,
        event = event
    )
}

@Composable
internal fun BookmarkErrorSnackbar(
    modifier: Modifier = Modifier,
    visible: Boolean,
    isAddEvent: Boolean = false,
    event: (VkEventViewModel.Event) -> Unit
) {
    // isAddEvent true picks the save-failure message, false the delete-failure one.
    VkCommonEventSnackbar(
        visible = visible,
        modifier = modifier,
        backgroundColor = VkColor.error,
        textColor = colorResource(R.color.vk_white_1),
        message = if (isAddEvent) "ブックマークの保存に失敗しました"
        else "ブックマークの削除に失敗しました",
        event = event
    )
}

@Composable
fun PreviewBookmarkEventSnackbar() {
    VkTheme {
        // The preview uses a default State and a callback that ignores events.
        VkBookmarkEventSnackbar(
            state = VkEventViewModel.State(),
            event = {}
        )
    }
}
