/*
 * Draws text as a tappable link with a fixed link colour, optional bold and underline, and press
 * feedback. A remembered background colour is written by a tap detector inside the pointer-input
 * modifier and read by the background modifier, so pressing and releasing recolours the text's
 * background.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import com.fenberex.feature.anyteam.presentation.R

/**
 * テキストリンクボタン
 *
 * @param onClick クリックした時の処理
 * @param text クリック処理をつけるテキスト
 * @param underline テキストにアンダーラインをつけるかどうか
 * @param bold テキストを太字にするかどうか
 * @param fontSize テキストのフォントサイズ
 * @param color テキストの色（未使用）
 */
@Composable
fun AnyteamTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String,
    underline: Boolean = false,
    bold: Boolean = false,
    fontSize: TextUnit = TextUnit.Unspecified,
    color: Color = anyteamActiveColor1,
) {
    // Starts transparent and survives recomposition; only the press handler below changes it.
    var backgroundColor by remember { mutableStateOf(normalBackgroundColor) }

    val outlineColor = colorResource(R.color.vk_dark_blue)
    // When not bold, the weight is Medium rather than Normal.
    val fontWeight = if (bold) FontWeight.Bold else FontWeight.Medium

    // Colour and weight are set as one span covering the whole text.
    val annotatedString = AnnotatedString(
        text = text,
        spanStyle = SpanStyle(
            color = outlineColor,
            fontWeight = fontWeight,
        ),
    )

    // Keyed on onClick, so a different callback gets a freshly built handler.
    val onClickWithFeedback: PointerInputEventHandler = remember(onClick) {
        PointerInputEventHandler {
            // Each press sets the pressed colour and then waits. The colour returns to transparent
            // whether the finger lifts or the gesture is cancelled, but onClick runs only when
            // tryAwaitRelease reports a real release.
            detectTapGestures(
                onPress = {
                    backgroundColor = pressedBackgroundColor
                    val released = tryAwaitRelease()
                    backgroundColor = normalBackgroundColor
                    if (released) {
                        onClick()
                    }
                },
            )
        }
    }

    Text(
        modifier = modifier
            .background(color = backgroundColor)
            .pointerInput(Unit, onClickWithFeedback),
        text = annotatedString,
        color = Color.Unspecified,
        fontSize = fontSize,
        style = TextStyle(
            textDecoration = if (underline) {
                TextDecoration.Underline
            } else {
                null
            },
        ),
    )
}

private val normalBackgroundColor = Color.Transparent
/**
 * The active colour at half opacity, shown behind the text while it is held.
 */
private val pressedBackgroundColor = anyteamActiveColor1.copy(alpha = 0.5f)

/**
 * プレビュー
 */
@DevicePreviews
@Composable
fun PreviewTextButton() {
    AnyteamTheme {
        // Shows the bold, underlined form inside the app theme.
        AnyteamTextButton(
            text = "preview",
            onClick = {},
            underline = true,
            bold = true,
            color = Color.Black,
        )
    }
}
