/*
 * Moves focus across a row of code fields: one helper focuses the first field after a short wait,
 * and the other focuses the first empty field or, once all are filled, clears focus and hides the
 * keyboard.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.phone_number.view

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

private suspend fun requestFocusAfterDelay(focusRequesters: List<FocusRequester>) {
    // With an empty list, the wait still happens but nothing is focused.
    delay(100L)
    focusRequesters.firstOrNull()?.requestFocus()
}

// 入力が空の箇所にフォーカスを当てて
// 全て入力済みならキーボードを隠す
private fun focusFirstEmptyField(
    textFields: List<TextFieldValue>,
    focusRequesters: List<FocusRequester>,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
) {
    for (index in textFields.indices) {
        // Empty fields beyond the last requester are skipped; for example, texts "1", "", "2" with
        // three requesters focus index 1.
        if (textFields[index].text.isEmpty() && index < focusRequesters.size) {
            focusRequesters[index].requestFocus()
            return
        }
    }
    focusManager.clearFocus()
    keyboardController?.hide()
}
