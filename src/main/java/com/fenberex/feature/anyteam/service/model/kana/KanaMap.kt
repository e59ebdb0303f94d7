package com.fenberex.feature.anyteam.service.model.kana

import java.text.Normalizer

object KanaMap {
    /**
     * 半角カタカナ・全角カタカナをひらがなに変換する
     * @param target : 対象の文字列
     */
    fun convertAllKanaToHiragana(target: String): String {
        // Half-width katakana (with its voiced marks) first becomes full-width katakana.
        val fullWidth = Regex("[\uFF61-\uFF9F]+").replace(target) {
            Normalizer.normalize(it.value, Normalizer.Form.NFKC)
        }
        // Katakana ァ (U+30A1) to ヶ (U+30F6) sit 0x60 above their hiragana.
        return fullWidth.map { if (it in '\u30A1'..'\u30F6') it - 0x60 else it }.joinToString("")
    }
}
