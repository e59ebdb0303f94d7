/*
 * Two visual transformations for text fields: one shows the input as a capped row of bullets, the
 * other shows it unchanged; neither alters the text the field holds.
 */
package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Masks the input with bullets, showing at most [maxLength] of them.
 */
class LimitedPasswordTransformation(private val maxLength: Int) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // For example, 12 characters with maxLength 8 show 8 bullets, and 5 characters show 5.
        val shown = minOf(text.length, maxLength)
        return TransformedText(
            AnnotatedString("\u2022".repeat(shown)),
            object : OffsetMapping {
                // Cursor offsets past the last bullet are clamped to it, e.g. offset 10 maps to 8
                // when 8 bullets are shown.
                override fun originalToTransformed(offset: Int) = minOf(offset, shown)
                override fun transformedToOriginal(offset: Int) = offset
            },
        )
    }
}

/**
 * Shows the input as it is typed.
 */
class PlainTextTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString) = TransformedText(text, OffsetMapping.Identity)
}
