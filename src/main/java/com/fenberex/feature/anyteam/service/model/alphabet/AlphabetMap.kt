/*
 * Rewrites ASCII letters as uppercase full-width letters; other characters pass through unchanged.
 */
package com.fenberex.feature.anyteam.service.model.alphabet

object AlphabetMap {
    fun convertHalfToFull(target: String): String =
        Regex("[A-Z]+", RegexOption.IGNORE_CASE).replace(target) {
            it.value.map { c ->
                (c.uppercaseChar().code + ('Ａ' - 'A')).toChar()
            }
                .joinToString("")
        }
}
