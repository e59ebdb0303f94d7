package jp.co.vk.usecase

/**
 * Checks the app token, then (when allowed) loads the status, the prefecture and school master
 * data, the VOD categories and the extra lives.
 */
interface SyncVkDataUseCase {
    suspend operator fun invoke(allowToLoadData: Boolean = true)
}
