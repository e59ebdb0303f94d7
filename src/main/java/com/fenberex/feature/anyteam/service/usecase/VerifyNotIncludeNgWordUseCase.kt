/*
 * Declares the suspending NG-word check, which reports whether the input contains a listed word.
 */
package com.fenberex.feature.anyteam.service.usecase

interface VerifyNotIncludeNgWordUseCase {
    /**
     * 入力文字列が NGワードを含んでいないかを確認する
     *
     * @param target 入力文字列（全角・半角・カタカナ・ひらがなを含む、どのパターンでも判断できるように設計されている）
     */
    suspend operator fun invoke(target: String): VerifyNotIncludeNgWordResult
}
