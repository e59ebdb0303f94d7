/*
 * Adapts the national halftime extra-live image URL use case into a plain function returning a
 * String.
 */
package jp.co.vk.ui.home

import jp.co.vk.usecase.extraLive.GetNationalHalftimeExtraLiveImageUrlUseCase

/**
 * 全国大会ハーフタイム特別ライブの画像 URL 取得。
 */
class HalftimeLiveImageUrlFunction(
    private val useCase: GetNationalHalftimeExtraLiveImageUrlUseCase,
) : () -> String {
    override fun invoke(): String = useCase.invoke()
}
