/*
 * Converts each ASCII digit in a string to its full-width form.
 */
package com.fenberex.feature.anyteam.service.model.number

object NumberMap {

    /**
     * 半角数字を全角数字に変換する
     * @param target : 対象の文字列
     */
    fun convertHalfToFull(target: String): String {
        val pattern = """\d+""".toRegex()
        return pattern.replace(target) { match ->
            match.value.map { it + 65248 }.joinToString("")
        }
    }

}
