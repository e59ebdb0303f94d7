/*
 * Checks a string against the NG-word list on the default dispatcher. Whitespace is stripped, the
 * text goes through the number, alphabet and kana conversions, and each listed word is then tested
 * as a substring.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.feature.anyteam.service.model.alphabet.AlphabetMap
import com.fenberex.feature.anyteam.service.model.kana.KanaMap
import com.fenberex.feature.anyteam.service.model.number.NumberMap

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class VerifyNotIncludeNgWordUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    val getNgWordList: GetNgWordListUseCase
) :
    VerifyNotIncludeNgWordUseCase {
    @Suppress("ReplaceGetOrSet")
    override suspend fun invoke(target: String): VerifyNotIncludeNgWordResult =
        withContext(dispatcher) {
            // The list entries are not converted, so only entries already in the converted form
            // can match this text.
            val adjustedTarget = target
                .removeWhitespace()
                .let(NumberMap::convertHalfToFull)
                .let(AlphabetMap::convertHalfToFull)
                .let(KanaMap::convertAllKanaToHiragana)
            val ngWords = getNgWordList(preferCache = true)

            var violateWord = ""
            // any stops at the first match, so violateWord holds the first listed word found and
            // stays empty when nothing matches.
            val containsNg = ngWords.any {
                val result = adjustedTarget.contains(it.word)
                if (result) {
                    violateWord = it.word
                }
                return@any result
            }

            if (containsNg) {
                VerifyNotIncludeNgWordResult.ViolateRestriction(violateWord)
            } else {
                VerifyNotIncludeNgWordResult.NotIncluded
            }
        }

    /**
     * Removes every whitespace character, including ones between words, so a listed word split by
     * spaces still matches.
     */
    private fun String.removeWhitespace(): String =
        filterNot { it.isWhitespace() }
}
