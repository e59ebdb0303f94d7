/*
 * Shows a dialog, not limited to the platform default width, whose content slides up when isOpen
 * turns true and slides back down before the dialog goes away. Two saved flags keep the dialog's
 * presence apart from the content's visibility, so the exit animation can finish first. Back press
 * and outside taps do not dismiss it, so the content gets onDismissRequest to ask to close.
 */
package jp.co.vk.ui.filter_chooser.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

@Composable
public fun PopupDialog(
    isOpen: Boolean,
    onDismissRequest: () -> Unit,
    onDialogClosed: () -> Unit = {},
    snackbar: @Composable () -> Unit = {},
    content: @Composable (onDismissRequest: () -> Unit) -> Unit
) {
    val isDialogVisible = rememberSaveable { mutableStateOf(false) }
    val isContentVisible = rememberSaveable { mutableStateOf(false) }

    // Show the dialog before sliding the content in, and keep it until the content has slid out.
    LaunchedEffect(isOpen) {
        when (isOpen) {
            true -> {
                isDialogVisible.value = true
                // Lets the dialog window appear before the content starts sliding in.
                delay(125)
                isContentVisible.value = true
            }
            false -> {
                isContentVisible.value = false
                // Gives the slide-out time to play before the window is removed.
                delay(375)
                isDialogVisible.value = false
                // If isOpen turns true again during the delay, the effect is cancelled and this
                // never runs.
                onDialogClosed()
            }
        }
    }

    if (isDialogVisible.value) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            AnimatedVisibility(
                visible = isContentVisible.value,
                enter = slideInVertically(initialOffsetY = { it }),
                exit = slideOutVertically(targetOffsetY = { it })
            ) {
                content.invoke(onDismissRequest)
            }
            // Sits outside AnimatedVisibility, so it does not slide with the content.
            snackbar()
        }
    }
}
