/*
 * Answers the overlay-enabled query by reading the value directly from SpblNotificationRepository,
 * with no dispatcher switch or caching in between.
 */
package jp.co.garriren.fenberex.usecase.notification

import javax.inject.Inject

import jp.co.garriren.fenberex.repository.notification.SpblNotificationRepository

class IsNotificationOverlayEnabledUseCaseImpl @Inject constructor(
    private val repo: SpblNotificationRepository
) : IsNotificationOverlayEnabledUseCase {

    override operator fun invoke(): Boolean = repo.isOverlayEnabled()
}
