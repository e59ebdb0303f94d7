/*
 * Renders a labelled single-line text field for a display name, with an error message below it
 * when the item carries an error. The caller owns the text: each edit and each autofill value goes
 * to onUpdateText, and the field shows whatever item.value comes back. The field is also
 * registered as an autofill node for new usernames. Its window bounds are updated on each layout,
 * and autofill is requested or cancelled as focus comes and goes. On gaining focus it scrolls
 * itself into view after a short delay, and any IME action calls onInputDone.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input.view

import androidx.compose.foundation.border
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
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.AnyteamTypography
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.item.DisplayNameInputItem

@Composable
fun DisplayNameInput(
    item: DisplayNameInputItem,
    onUpdateText: (String) -> Unit,
    onInputDone: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = FocusRequester(),
    bringIntoViewRequester: BringIntoViewRequester = BringIntoViewRequester(),
) {
    // Recomputed only when item.error changes: a null error gives a zero-width transparent border
    // on white, and any error gives a 1dp error-coloured border on the error background.
    val params = remember(item.error) {
        LayoutParam(
            borderWidth = if (item.error != null) 1.dp else 0.dp,
            borderColor = if (item.error != null) AppColors.error else Color.Transparent,
            background = if (item.error != null) AppColors.errorBackground else Color.White,
        )
    }
    // Each Error variant maps to a fixed message, and an empty string stands for no error; the
    // check at the bottom uses that to hide the message row.
    val errorMessage = remember(item.error) {
        when (item.error) {
            null -> ""
            DisplayNameInputItem.Error.IllegalFormat -> "アカウント名は1文字以上25文字未満で入力してください。"
            DisplayNameInputItem.Error.ContainsNgWords -> "使用できないワードが含まれています。"
        }
    }
    val coroutineScope = rememberCoroutineScope()

    // The node below is created once, so holding the latest callback in state lets autofill reach
    // the current onUpdateText rather than the one from the first composition.
    val onFill = rememberUpdatedState(onUpdateText)
    val autofillNode = remember { AutofillNode(autofillTypes = listOf(AutofillType.NewUsername), onFill = { onFill.value(it) }) }
    val autofill = LocalAutofill.current
    val autofillTree = LocalAutofillTree.current
    // Adds the node to the autofill tree, and removes it by id when this leaves composition or
    // when the tree or node changes, so no stale node stays registered.
    DisposableEffect(autofillTree, autofillNode) {
        autofillTree += autofillNode
        onDispose { autofillTree.children.remove(autofillNode.id) }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(id = R.string.anyteam_reg_info_input_mail_name),
            fontSize = AnyteamTypography.bodyFontSize,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(4.dp))
        // The modifier chain keeps the node's bounding box in window coordinates on every layout
        // pass, so autofill knows where the field sits on screen.
        TextField(
            value = item.value,
            onValueChange = onUpdateText,
            modifier = Modifier
                .fillMaxWidth()
                .border(params.borderWidth, params.borderColor, RoundedCornerShape(4.dp))
                .onGloballyPositioned { coordinates -> autofillNode.boundingBox = coordinates.boundsInWindow() }
                .onFocusChanged { focusState ->
                    autofill?.run {
                        // Reached only when an autofill service is present, because autofill is
                        // null otherwise; gaining focus requests suggestions for this node and
                        // losing focus cancels them.
                        if (focusState.isFocused) {
                            requestAutofillForNode(autofillNode)
                        } else {
                            cancelAutofillForNode(autofillNode)
                        }
                    }
                }
                .focusRequester(focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusEvent {
                    // Each focus gain launches its own scroll coroutine in the composition's
                    // scope, which is cancelled when this composable leaves.
                    if (it.isFocused) {
                        coroutineScope.launch {
                            // The scroll runs 100 ms after focus, so it measures against the
                            // layout at that time rather than at the instant of the focus event.
                            delay(100)
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                },
            textStyle = TextStyle.Default.copy(fontSize = AnyteamTypography.bodyFontSize),
            placeholder = {
                Text(
                    text = stringResource(id = R.string.anyteam_reg_info_input_placeholder),
                    fontSize = AnyteamTypography.bodyFontSize,
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onAny = { onInputDone() },
            ),
            singleLine = true,
            shape = RoundedCornerShape(4.dp),
            colors = TextFieldDefaults.colors(
                disabledContainerColor = params.background,
                focusedContainerColor = params.background,
                unfocusedContainerColor = params.background,
                disabledIndicatorColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        // The spacer and message appear only for a non-empty message, that is, only when
        // item.error is non-null.
        if (errorMessage.isNotEmpty()) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = errorMessage,
                color = AppColors.error,
                fontSize = AnyteamTypography.bodyFontSize,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
