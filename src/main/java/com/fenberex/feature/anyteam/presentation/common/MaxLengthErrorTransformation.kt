/*
 * Highlights every character in a text field past a maximum length, drawing it as black text on an
 * error background. The text itself is not changed, so cursor offsets map one to one.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class MaxLengthErrorTransformation(
    private val maxLength: Int,
    errorBackground: Color = Color.Red.copy(alpha = 0.5f),
) : VisualTransformation {

    private val errorStyle = SpanStyle(
        color = Color.Black,
        background = errorBackground,
    )

    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            AnnotatedString(
                text = text.toString(),
                spanStyles = if (text.length > maxLength) {
                    // For example, maxLength 5 with 8 characters marks indices 5 to 7, the last
                    // three.
                    listOf(AnnotatedString.Range(errorStyle, maxLength, text.length))
                } else {
                    emptyList()
                },
            ),
            OffsetMapping.Identity,
        )
    }

    /**
     * Equal when the limit and the style match; the background colour is compared through the
     * style that holds it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaxLengthErrorTransformation) return false

        if (maxLength != other.maxLength) return false
        if (errorStyle != other.errorStyle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = maxLength.hashCode()
        result = result * 31 + errorStyle.hashCode() * 31
        return result
    }
}
