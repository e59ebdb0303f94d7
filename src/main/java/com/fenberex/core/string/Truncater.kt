/*
 * Cuts a string so that its UTF-8 encoding fits within maxByteSize bytes, without splitting a
 * character. truncate skips all work when even the worst-case size fits. Otherwise it encodes into
 * a buffer of exactly maxByteSize bytes and decodes the bytes that fit back into a string.
 */
package com.fenberex.core.string

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import kotlin.math.ceil

fun truncate(text: String?, maxByteSize: Int): String {
    // Null text or a negative limit throws IllegalArgumentException; a limit of 0 yields an empty
    // string for any non-empty text.
    require(text != null && maxByteSize >= 0) { "invalid parameter." }

    val encoder =
        StandardCharsets.UTF_8.newEncoder()
            .onMalformedInput(CodingErrorAction.IGNORE)
            .onUnmappableCharacter(CodingErrorAction.IGNORE)
            .reset()

    // The UTF-8 encoder's maxBytesPerChar is 3.0, so 10 chars need at most 30 bytes, and any limit
    // of 30 or more returns the text unchanged.
    val minByteSize = text.length * ceil(encoder.maxBytesPerChar()).toInt()
    if (minByteSize <= maxByteSize) {
        return text
    } else {
        val byteBuffer = ByteBuffer.allocate(maxByteSize)
        // On overflow the encoder stops before a character that does not fit: "abcあ" with a limit
        // of 5 encodes only "abc".
        val coderResult = encoder.encode(CharBuffer.wrap(text), byteBuffer, true)
        encoder.flush(byteBuffer)
        byteBuffer.flip()

        // Underflow means the whole text fitted into maxByteSize bytes.
        return if (coderResult.isUnderflow) {
            text
        } else {
            val charBuffer = CharBuffer.allocate(text.length)
            val decoder =
                StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.IGNORE)
                    .onUnmappableCharacter(CodingErrorAction.IGNORE)
                    .reset()
            decoder.decode(byteBuffer, charBuffer, true)
            decoder.flush(charBuffer)
            charBuffer.flip()
            charBuffer.toString()
        }
    }
}
