package jp.co.garriren.fenberex.usecase.anyteam

/**
 * Records that the any-team popup has been shown.
 */
interface NotifyPopupShownUseCase {
    suspend operator fun invoke()
}
