/*
 * A Compose phone-number input that lays out a country-code label, a masked numeric text field and
 * an error line through PhoneNumberInputConstraints, matching children by their layoutId strings.
 * The caller owns the text: the field shows phoneNumber and reports every edit through
 * onPhoneNumberChange, which platform autofill also calls when it fills a phone number. On first
 * composition the field takes focus, and gaining focus requests autofill for its node while losing
 * focus cancels it. The error value picks the border, background and message, and the IME action
 * calls onInputDone before hiding the keyboard.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.phone_number

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet

import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.common.AnyteamTypography
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.common.LimitedPasswordTransformation
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.item.PhoneNumberInputError

/**
 * Holds no text state of its own, so phoneNumber only changes when the caller feeds the value from
 * onPhoneNumberChange back in.
 */
@Composable
fun PhoneNumberInput(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    error: PhoneNumberInputError?,
    onPhoneNumberChange: (String) -> Unit,
    onInputDone: () -> Unit
) {
    // Remembered so the same requester stays attached to the TextField across recompositions and
    // the one-time focus request below reaches it.
    val focusRequester = remember { FocusRequester() }

    // May be null when no software keyboard controller is available, which is why hide is called
    // with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    /* 휴대폰 번호 입력 자동완성 */
    val autofill = LocalAutofill.current
    // The autofill node is created once, so it reads the callback through this state to call the
    // latest onPhoneNumberChange instead of the one captured at first composition.
    val onFill = rememberUpdatedState(onPhoneNumberChange)
    val autofillNode = remember { AutofillNode(autofillTypes = listOf(AutofillType.PhoneNumber), onFill = { onFill.value(it) }) }
    val autofillTree = LocalAutofillTree.current
    // Adds the node to the autofill tree while this composable is in composition and removes it by
    // id on dispose, so the tree keeps no node whose callback outlives the field; a new tree or
    // node re-runs this.
    DisposableEffect(autofillTree, autofillNode) {
        autofillTree += autofillNode
        onDispose { autofillTree.children.remove(autofillNode.id) }
    }

    val componentConstraint = PhoneNumberInputConstraints()

    data class LayoutParam(val borderWidth: Dp, val borderColor: Color, val background: Color)
    // Recomputed only when error changes; for example IllegalFormat gives a 1.dp error-colored
    // border on the error background, while null gives a 0.dp transparent border on white.
    val layoutParam = remember(error) {
        if (error != null) LayoutParam(1.dp, AppColors.error, AppColors.errorBackground)
        else LayoutParam(0.dp, Color.Transparent, Color.White)
    }

    // The empty string for null is never shown, because the error Text below is only composed when
    // error is non-null.
    val errorMessage = when(error) {
        null -> ""
        PhoneNumberInputError.IllegalFormat -> stringResource(id = R.string.anyteam_phone_number_format_error)
        PhoneNumberInputError.AlreadyExists -> stringResource(id = R.string.anyteam_phone_number_duplication_error)
    }

    val shape = RoundedCornerShape(4.dp)

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ConstraintLayout(
            constraintSet = ConstraintSet(componentConstraint),
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                modifier = Modifier.layoutId("countryCode"),
                text = stringResource(id = R.string.anyteam_phone_number_country_code),
                fontSize = AnyteamTypography.bodyFontSize,
                fontWeight = FontWeight.Bold,
            )

            // KeyboardType.NumberPassword asks for a numeric keypad, and onAny runs the same
            // handler for whichever IME action fires, here Done.
            TextField(
                modifier = Modifier
                    .layoutId("textField")
                    .border(
                        width = layoutParam.borderWidth,
                        color = layoutParam.borderColor,
                        shape = shape
                    )
                    .onGloballyPositioned {
                        /* 번호 자동완성 바운딩 */
                        autofillNode.boundingBox = it.boundsInWindow()
                    }
                    .onFocusChanged { focusState ->
                        /* 번호 자동완성 */
                        if (focusState.isFocused) {
                            // Autofill may be null when the platform offers none, and the safe
                            // call then skips the request; the bounding box set on positioning
                            // tells the service where the field is.
                            autofill?.requestAutofillForNode(autofillNode)
                        } else {
                            autofill?.cancelAutofillForNode(autofillNode)
                        }
                    }
                    .focusRequester(focusRequester),
                value = phoneNumber,
                onValueChange = onPhoneNumberChange,
                textStyle = TextStyle(fontSize = AnyteamTypography.bodyFontSize),
                placeholder = {
                    Text(text = stringResource(id = R.string.anyteam_phone_number_placeholder))
                },
                visualTransformation = LimitedPasswordTransformation(11),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onAny = {
                    onInputDone()
                    keyboardController?.hide()
                }),
                singleLine = true,
                shape = shape,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = layoutParam.background,
                    unfocusedContainerColor = layoutParam.background,
                    disabledContainerColor = layoutParam.background,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                )
            )

            /* 포커스 자동 */
            LaunchedEffect(Unit) {
                // Runs once when this enters composition; gaining focus triggers onFocusChanged,
                // which requests autofill.
                focusRequester.requestFocus()
            }

            if (error != null) {
                Text(
                    modifier = Modifier.layoutId("error"),
                    text = errorMessage,
                    color = AppColors.error,
                    fontSize = AnyteamTypography.bodyFontSize
                )
            } else {
                // Keeps a child with the "error" layout id at zero height, so the layout has the
                // same children whether or not an error exists.
                Text(modifier = Modifier
                    .layoutId("error")
                    .height(0.dp), text = stringResource(id = R.string.anyteam_phone_number_format_error))
            }
        }
    }

}
