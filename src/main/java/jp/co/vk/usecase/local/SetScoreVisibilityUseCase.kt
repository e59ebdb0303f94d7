package jp.co.vk.usecase.local

interface SetScoreVisibilityUseCase {
    /**
     * Stored as the app status isShowScore flag.
     */
    suspend operator fun invoke(isVisible: Boolean)
}
