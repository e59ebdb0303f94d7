/*
 * Requests focus for a field, waits briefly, then opens the software keyboard if a controller was
 * given.
 */
package com.fenberex.feature.anyteam.presentation.login.view

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun requestFocusThenShowKeyboard(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    focusRequester.requestFocus()
    delay(100)
    keyboardController?.show()
}
