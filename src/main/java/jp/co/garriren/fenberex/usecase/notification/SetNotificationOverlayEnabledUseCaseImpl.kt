/*
 * Hilt-injected implementation of the overlay setter; it calls the repository synchronously on the
 * caller's thread, since it neither suspends nor switches dispatcher.
 */
package jp.co.garriren.fenberex.usecase.notification

import javax.inject.Inject

import jp.co.garriren.fenberex.repository.notification.SpblNotificationRepository

class SetNotificationOverlayEnabledUseCaseImpl @Inject constructor(
    private val repo: SpblNotificationRepository
) : SetNotificationOverlayEnabledUseCase {

    /**
     * Writes straight through to the repository setting that
     * IsNotificationOverlayEnabledUseCaseImpl reads.
     */
    override operator fun invoke(isEnabled: Boolean) {
        repo.setOverlayEnabled(isEnabled)
    }
}
