/*
 * Shows an error-coloured snackbar while the state's current event is a follow error, with a fixed
 * message for each error kind. The public entry passes state.event and the callback to an internal
 * overload. That overload turns the event into message text and a visibility flag, then hands them
 * to a private overload. The private overload adds theme colours and calls VkCommonEventSnackbar,
 * passing the callback through unchanged.
 */
package jp.co.vk.ui.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.ui.R
import jp.co.vk.ui.event.item.VkEventItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme

@Composable
fun VkFollowEventSnackbar(
    modifier: Modifier = Modifier,
    state: VkEventViewModel.State,
    event: (VkEventViewModel.Event) -> Unit,
) {
    // The state's current event goes into the parameter named event, and the callback goes into
    // the one named state.
    FollowErrorSnackbar(
        modifier = modifier,
        event = state.event,
        state = event
    )
}

@Composable
internal fun FollowErrorSnackbar(
    modifier: Modifier = Modifier,
    event: VkEventItem?,
    state: (VkEventViewModel.Event) -> Unit,
) {
    // Null and any other event give empty text. A Follow.Error other than these two would still
    // set show to true, but with empty text.
    val text = when (event) {
        VkEventItem.Follow.Error.SetPrefecture ->
            "都道府県の注目試合の設定に失敗しました"
        VkEventItem.Follow.Error.SetSchool ->
            "学校の注目試合の設定に失敗しました"
        else -> ""
    }

    FollowErrorSnackbar(
        modifier = modifier,
        show = event is VkEventItem.Follow.Error,
        text = text,
        close = state
    )
}

@Composable
private fun FollowErrorSnackbar(
    modifier: Modifier = Modifier,
    show: Boolean,
    text: String,
    close: (VkEventViewModel.Event) -> Unit,
) {
    VkCommonEventSnackbar(
        modifier = modifier,
        visible = show,
        backgroundColor = VkColor.error,
        textColor = colorResource(id = R.color.vk_white_1),
        message = text,
        event = close
    )
}

@Preview
@Composable
fun PreviewFollowEventSnackbar() {
    // Renders both error cases stacked on a white background, with no-op callbacks.
    VkTheme {
        Column(modifier = Modifier.background(Color.White)) {
            FollowErrorSnackbar(
                modifier = Modifier,
                event = VkEventItem.Follow.Error.SetPrefecture,
                state = {}
            )
            FollowErrorSnackbar(
                modifier = Modifier,
                event = VkEventItem.Follow.Error.SetSchool,
                state = {}
            )
        }
    }
}
