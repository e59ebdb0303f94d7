/*
 * Outcome of an NG-word check: either no match, or the matched word carried in ViolateRestriction.
 */
package com.fenberex.feature.anyteam.service.usecase

/**
 * NGワードが含まれているか否か、のレスポンスを表すデータモデル
 */
sealed interface VerifyNotIncludeNgWordResult {
    object NotIncluded : VerifyNotIncludeNgWordResult
    data class ViolateRestriction(val word: String) : VerifyNotIncludeNgWordResult
}
