/*
 * Shows an event message as a snackbar that slides up from below while the caller's visible flag
 * is true. The message row has an optional icon and a close button that reports
 * VkEventViewModel.Event.Dismiss through the event callback. The caller owns visibility, so the
 * snackbar only hides once the caller sets visible to false. When LocalVkEventSnackbarIsInDialog
 * is true, the snackbar is hosted in a Popup.
 */
package jp.co.vk.ui.event

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme

/**
 * Defaults to false, so the snackbar draws inline unless an ancestor provides true.
 */
internal val LocalVkEventSnackbarIsInDialog = compositionLocalOf { false }

@Composable
fun VkCommonEventSnackbar(
    modifier: Modifier = Modifier,
    visible: Boolean,
    backgroundColor: Color = VkColor.secondary,
    textColor: Color = colorResource(id = R.color.vk_white_1),
    icon: (@Composable () -> Unit)? = null,
    message: String = "",
    event: (VkEventViewModel.Event) -> Unit = {},
) {
    // Wraps the Material3 Snackbar with 12dp rounded corners and the given colors, so both hosting
    // branches render the same look.
    val snackbar: @Composable (@Composable () -> Unit) -> Unit = { content ->
        Snackbar(
            shape = RoundedCornerShape(12.dp),
            containerColor = backgroundColor,
            contentColor = textColor,
            content = content,
        )
    }
    // Inside a dialog the snackbar is hosted in a Popup.
    val snackbarContainer: @Composable (@Composable () -> Unit) -> Unit = if (LocalVkEventSnackbarIsInDialog.current) {
        { content ->
            Popup {
                snackbar(content)
            }
        }
    } else {
        { content ->
            snackbar(content)
        }
    }
    // An offset lambda returning it moves the snackbar by its own full height, so a 56px-tall
    // snackbar enters from 56px below and exits 56px downward.
    AnimatedVisibility(
        modifier = modifier
            .padding(8.dp),
        visible = visible,
        enter = slideInVertically(
            initialOffsetY = { it },
        ),
        exit = slideOutVertically(
            targetOffsetY = { it },
        ),
    ) {
        snackbarContainer {
            VkCommonEventSnackbarContent(
                icon = icon,
                message = message,
                event = event,
            )
        }
    }
}

/**
 * The snackbar's row: the icon, the message, and a close button that dismisses the event.
 */
@Composable
private fun VkCommonEventSnackbarContent(
    icon: (@Composable () -> Unit)?,
    message: String,
    event: (VkEventViewModel.Event) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A null icon draws nothing, and the message starts at the row's leading edge.
        icon?.invoke()
        // The weight of 1f gives the text all width the icon and button leave, keeping the close
        // button at the end.
        Text(text = message, modifier = Modifier.weight(1f).padding(horizontal = 8.dp))
        // With the default no-op event, tapping close does nothing.
        IconButton(onClick = { event(VkEventViewModel.Event.Dismiss) }) {
            Icon(Icons.Filled.Close, contentDescription = "閉じる")
        }
    }
}

@Preview
@Composable
fun PreviewVkCommonEventSnackbar() {
    // Uses the default empty message and no icon, so only the close button shows.
    VkTheme {
        VkCommonEventSnackbar(
            visible = true,
        )
    }
}
