/*
 * Renders a labeled single-line email field whose border, background and message below it follow
 * item.error, and passes text edits and the keyboard action out through onUpdateText and
 * onInputDone. The caller owns the value and the error; this composable only reads them from item.
 * When an AutofillNode is supplied, the node's window bounds are refreshed on every layout and
 * autofill is requested or cancelled as focus comes and goes. Gaining focus also starts a
 * coroutine that waits 100 ms and then asks bringIntoViewRequester to scroll the field into view.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.AnyteamTypography
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.item.MailAddressInputItem
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.item.MailAddressInputItem.Error
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The focusRequester and bringIntoViewRequester defaults are new instances built on each call, so
 * a caller that wants to move focus here or scroll to this field must create and pass its own.
 */
@Composable
fun MailAddressInput(
    item: MailAddressInputItem,
    onUpdateText: (String) -> Unit,
    onInputDone: () -> Unit,
    modifier: Modifier = Modifier,
    label: String = stringResource(id = R.string.anyteam_reg_info_input_mail_address),
    node: AutofillNode? = null,
    focusRequester: FocusRequester = FocusRequester(),
    bringIntoViewRequester: BringIntoViewRequester = BringIntoViewRequester(),
) {
    // This scope belongs to the composition, so a pending bring-into-view coroutine is cancelled
    // if the field leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // This can be null when no autofill is available, and the safe calls below then do nothing.
    val autofill = LocalAutofill.current

    // Because this is keyed on item.error, it is rebuilt only when the error changes. For example,
    // AlreadyRegistered, like any non-null error, gives a 1 dp error-colored border over the error
    // background, while null gives a zero-width transparent border over white.
    val layoutParam = remember(item.error) {
        when (item.error) {
            null ->
                LayoutParam(
                    borderWidth = 0.dp,
                    borderColor = Color.Transparent,
                    background = Color.White,
                )
            else ->
                LayoutParam(
                    borderWidth = 1.dp,
                    borderColor = AppColors.error,
                    background = AppColors.errorBackground,
                )
        }
    }
    // Each known error maps to one fixed message, and null or any other value maps to an empty
    // string, which hides the message block at the bottom.
    val detailErrorStatement = remember(item.error) {
        when (item.error) {
            Error.IllegalFormat -> "メールアドレスを正しく入力してください。"
            Error.ConfirmNotMatch -> "入力されたメールアドレスが一致しません。確認してください。"
            Error.AlreadyRegistered -> "すでに登録済みのメールアドレスです。"
            else -> ""
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            fontWeight = FontWeight.Bold,
            fontSize = AnyteamTypography.fontSize()
        )
        Spacer(
            modifier = Modifier
                .height(4.dp)
        )
        // Indicator colors are transparent and the container color is the same in every state, so
        // only the layoutParam border and background show the error state, and focus does not
        // change them.
        TextField(
            value = item.value,
            singleLine = true,
            onValueChange = onUpdateText,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = KeyboardActions {
                // This lambda handles whatever IME action fires, and with imeAction Next that
                // means pressing Next calls onInputDone.
                onInputDone()
            },
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = layoutParam.borderWidth,
                    color = layoutParam.borderColor,
                    shape = RoundedCornerShape(
                        size = 4.dp,
                    )
                )
                .onGloballyPositioned {
                    // The bounds are in window coordinates, where autofill places its suggestion
                    // UI, and they are refreshed each time the layout moves.
                    node?.boundingBox = it.boundsInWindow()
                }
                .onFocusChanged { focusState ->
                    if (node == null) {
                        // With no node there is nothing to request or cancel for autofill.
                        return@onFocusChanged
                    }
                    if (focusState.isFocused) {
                        // Autofill is requested on gaining focus and cancelled on losing it, so at
                        // most this field's request is open while it holds focus.
                        autofill?.requestAutofillForNode(node)
                    } else {
                        autofill?.cancelAutofillForNode(node)
                    }
                }
                .focusRequester(focusRequester = focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusEvent {
                    if (!it.isFocused) {
                        // Focus events also arrive when focus is lost or stays unchanged, and only
                        // a focused state goes on to scroll.
                        return@onFocusEvent
                    }
                    coroutineScope.launch {
                        // 100ms 遅延をかける。
                        delay(100)
                        // The scroll runs after the 100 ms pause, so it uses the layout as it
                        // stands at that moment, not at the focus event.
                        bringIntoViewRequester.bringIntoView()
                    }
                },
            colors = TextFieldDefaults.colors(
                unfocusedContainerColor = layoutParam.background,
                focusedContainerColor = layoutParam.background,
                disabledContainerColor = layoutParam.background,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
            shape = RoundedCornerShape(
                size = 4.dp,
            ),
            textStyle = TextStyle.Default.copy(
                fontSize = AnyteamTypography.fontSize(),
            ),
            placeholder = {
                Text(text = "")
            },
        )
        // The message and its 4 dp spacer appear only for a non-empty message, so the field with
        // no error adds no height below it.
        if (detailErrorStatement.isNotEmpty()) {
            Spacer(
                modifier = Modifier
                    .height(4.dp)
            )
            Text(
                text = detailErrorStatement,
                color = AppColors.error,
                fontWeight = FontWeight.Bold,
                fontSize = AnyteamTypography.fontSize(),
            )
        }
    }
}
