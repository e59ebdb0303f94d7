/*
 * Renders a labelled password field for the registration form whose text lives in the caller's
 * PasswordInputItem: each keystroke goes out through onUpdateText and comes back as item.value on
 * the next composition. The item's error decides the field's border and background and whether a
 * message line appears beneath it. A local flag, toggled by the trailing icon, switches between
 * plain and masked display. When an AutofillNode is supplied, the field reports its window bounds
 * to it and requests or cancels autofill as focus changes. On focus, the field also scrolls itself
 * into view after a short pause.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.info_input.view

import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.common.LimitedPasswordTransformation
import com.fenberex.feature.anyteam.presentation.common.PlainTextTransformation
import com.fenberex.feature.anyteam.presentation.common.sp
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.item.PasswordInputItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The opt-ins cover the bringIntoViewRequester modifier and the autofill node APIs used below.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
internal fun PasswordInput(
    item: PasswordInputItem,
    onUpdateText: (String) -> Unit,
    onInputDone: () -> Unit,
    modifier: Modifier = Modifier,
    label: String = stringResource(id = R.string.anyteam_reg_info_input_mail_password),
    autofillNode: AutofillNode? = null,
    requester: FocusRequester = FocusRequester(),
    bringIntoViewRequester: BringIntoViewRequester = BringIntoViewRequester(),
) {
    // This scope is tied to this composition, so a pending scroll coroutine is cancelled if the
    // field leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // This can be null when no autofill service is available, which is why the calls below use ?.
    // and simply do nothing then.
    val autofill = LocalAutofill.current
    // Held with remember rather than rememberSaveable, so the field returns to masked display if
    // it leaves composition or the activity is recreated.
    var passwordVisible by remember { mutableStateOf(false) }
    // Keyed on item.error, so the triple is rebuilt only when the error changes. Any non-null
    // error gives a 1dp error-coloured border on the error background, and null gives a 0dp
    // transparent border on white.
    val (borderWidth, borderColor, justifiedBackgroundColor) = remember(item.error) {
        item.error?.let {
            LayoutParam(
                1.dp,
                AppColors.error,
                AppColors.errorBackground
            )
        } ?: LayoutParam(0.dp, Color.Transparent, Color.White)
    }
    // The when is used as an expression, so it must cover every Error case plus null. Adding an
    // error type without a message here stops compilation. The empty string for null is what hides
    // the message line further down.
    val errorDescription = remember(item.error) {
        when (item.error) {
            PasswordInputItem.Error.IllegalFormat -> "パスワードは半角英数字6文字〜50文字で入力してください。"
            PasswordInputItem.Error.ConfirmNotMatch -> "入力されたパスワードが一致しません。確認してください。"
            null -> ""
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = label,
            fontSize = 14.sp(),
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The field is controlled: it shows only item.value, so typing has no visible effect
        // unless the caller feeds the new text back. The visual transformation changes only what
        // is drawn, and the raw text reaches onUpdateText in both modes. Pressing the keyboard's
        // Next action calls onInputDone.
        TextField(
            value = item.value,
            onValueChange = onUpdateText,
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = borderWidth,
                    color = borderColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .onGloballyPositioned {
                    // Without a node there is nothing to position or request, so bounds tracking
                    // is skipped.
                    if (autofillNode == null) return@onGloballyPositioned

                    // This runs after every layout, so the node's box follows the field when the
                    // form scrolls and the autofill popup stays anchored to the current position.
                    autofillNode.boundingBox = it.boundsInWindow()
                }
                .onFocusChanged { focusState ->
                    if (autofillNode == null) return@onFocusChanged

                    // Gaining focus asks for suggestions for this node. Losing focus cancels them
                    // so they do not linger for a field that is no longer active.
                    if (focusState.isFocused) {

                        autofill?.requestAutofillForNode(autofillNode)
                    } else {
                        autofill?.cancelAutofillForNode(autofillNode)
                    }
                }
                .focusRequester(requester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusEvent { focusState ->
                    if (focusState.isFocused) {
                        // Scroll the field into view shortly after it gains focus.
                        coroutineScope.launch {
                            // Each focus event that reports focus launches its own coroutine, so
                            // quick repeated focus changes can queue several scrolls, each waiting
                            // 100 ms.
                            delay(100)
                            // This uses the same requester attached to the field above, so the
                            // scroll targets this field's bounds.
                            bringIntoViewRequester.bringIntoView()
                        }
                    }
                },
            textStyle = TextStyle.Default.copy(
                fontSize = 14.sp()
            ),
            placeholder = PasswordInputLambdas.placeholder,
            trailingIcon = {
                val (image, description) = if (passwordVisible)
                    Pair(Icons.Default.Visibility, "Password is Visible")
                else
                    Pair(Icons.Default.VisibilityOff, "Password is Invisible")

                IconButton(onClick = { passwordVisible = !passwordVisible }){
                    // The content description changes with the icon, so accessibility services
                    // announce the current visibility state.
                    Icon(imageVector  = image, contentDescription = description)
                }
            },
            visualTransformation = if (passwordVisible) PlainTextTransformation() else LimitedPasswordTransformation(50),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions { onInputDone() },
            singleLine = true,
            shape = RoundedCornerShape(4.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = justifiedBackgroundColor,
                unfocusedContainerColor = justifiedBackgroundColor,
                disabledContainerColor = justifiedBackgroundColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
        )

        // The message text is non-empty only when item.error is non-null, so the spacer and
        // message appear only for an error and the layout collapses back when it clears.
        if (errorDescription.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = errorDescription,
                fontSize = 14.sp(),
                color = AppColors.error,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
