/*
 * Draws a titled single-line email field with an error line beneath it, driven by a
 * MailAddressInputItem. Each edit, and each value filled in by autofill, is passed up through
 * onUpdateText, so the field shows only what the caller sends back in item.mailAddress. An error
 * in the item switches the field to an outlined, error-colored style chosen through LayoutParam
 * and adds a message row. Any IME action calls onInputDone. When the field first enters
 * composition, it registers itself for email autofill, takes focus and opens the soft keyboard.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.mail_address

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.AnyteamTypography
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.member_registration.mail_address.item.MailAddressInputItem
import kotlinx.coroutines.delay

@Composable
fun MailAddressInput(
    item: MailAddressInputItem,
    onUpdateText: (String) -> Unit,
    modifier: Modifier = Modifier,
    onInputDone: () -> Unit,
) {
    // The effect at the end of this composable uses this to give the field focus on first
    // composition.
    val focusRequester = remember { FocusRequester() }
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // The autofill node below is remembered once, so its onFill lambda reads this state to reach
    // the latest onUpdateText rather than the one captured on first composition.
    val onFill = rememberUpdatedState(onUpdateText)
    val autofillNode =
        remember {
            // Created once per composition, with no bounds yet; onGloballyPositioned fills in
            // boundingBox after each layout.
            AutofillNode(
                onFill = { onFill.value(it) },
                autofillTypes = listOf(AutofillType.EmailAddress),
            )
        }
    val autofill = LocalAutofill.current
    val autofillTree = LocalAutofillTree.current
    // The node stays in the autofill tree only while this composable is composed; onDispose
    // removes it by id, and a change of tree re-runs the registration.
    DisposableEffect(autofillTree, autofillNode) {
        autofillTree += autofillNode
        onDispose { autofillTree.children.remove(autofillNode.id) }
    }
    val layoutParam =
        remember(key1 = item.error != null) {
            if (item.error != null) {
                LayoutParam(
                    borderWidth = 1.dp,
                    borderColor = AppColors.error,
                    background = AppColors.background,
                )
            } else {
                LayoutParam(
                    borderWidth = 0.dp,
                    borderColor = Color.Transparent,
                    background = Color.White,
                )
            }
        }
    val errorMessage =
        remember(item.error) {
            // The when covers null and both Error cases. Null maps to an empty string, which the
            // check below reads as "no error row".
            when (item.error) {
                null -> ""
                MailAddressInputItem.Error.MailAddressDuplication -> "すでに登録済みのメールアドレスです。"
                MailAddressInputItem.Error.Unknown -> "エラーが発生しました。再度お試しください。"
            }
        }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // タイトル
        Text(
            text = stringResource(R.string.anyteam_mail_address_title),
            fontSize = AnyteamTypography.fontSize(),
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // 入力フォーム
        TextField(
            value = item.mailAddress,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .border(
                        width = layoutParam.borderWidth,
                        color = layoutParam.borderColor,
                        shape = RoundedCornerShape(4.dp),
                    ).onGloballyPositioned { coordinates ->
                        // Keep the autofill node's bounds in sync with the field
                        autofillNode.boundingBox = coordinates.boundsInWindow()
                    }.onFocusChanged { focusState ->
                        autofill?.run {
                            // If no autofill service is present, autofill is null and run is
                            // skipped. Otherwise, gaining focus asks autofill to offer email
                            // values for this node, and losing focus cancels that request.
                            if (focusState.isFocused) {
                                requestAutofillForNode(autofillNode)
                            } else {
                                cancelAutofillForNode(autofillNode)
                            }
                        }
                    }.focusRequester(focusRequester),
            onValueChange = onUpdateText,
            textStyle =
                TextStyle.Default.copy(
                    fontSize = AnyteamTypography.fontSize(),
                ),
            placeholder = { Text(text = "sample@example.com") },
            keyboardOptions =
                KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
            keyboardActions = KeyboardActions(onAny = { onInputDone() }),
            singleLine = true,
            shape = RoundedCornerShape(4.dp),
            colors =
                TextFieldDefaults.colors(
                    focusedContainerColor = layoutParam.background,
                    unfocusedContainerColor = layoutParam.background,
                    disabledContainerColor = layoutParam.background,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
        )
        // The message is empty only when item.error is null, so the spacer and red text are laid
        // out only for an error.
        if (errorMessage.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = errorMessage,
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.error,
                fontSize = AnyteamTypography.fontSize(),
                fontWeight = FontWeight.Bold,
            )
        }
    }
    // The Unit key runs this effect once when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        // The keyboard is shown 100 ms after focus is requested rather than in the same step.
        delay(100L)
        // The controller is null when the platform provides none, and then no keyboard is shown.
        softwareKeyboardController?.show()
    }
}
