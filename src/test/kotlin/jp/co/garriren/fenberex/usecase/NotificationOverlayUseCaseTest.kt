/*
 * Runs the notification-overlay use cases against one repository built from the local data source
 * module, without Robolectric. The enabled check starts true, the setter writes false, and then
 * both the check and the repository's flow read false. Because both use cases share one
 * repository, the read sees the write.
 */
package jp.co.garriren.fenberex.usecase

import jp.co.garriren.fenberex.data.local.cache.notification.NotificationLocalDataSourceModule
import jp.co.garriren.fenberex.repository.notification.SpblNotificationRepositoryImpl
import jp.co.garriren.fenberex.usecase.notification.IsNotificationOverlayEnabledUseCaseImpl
import jp.co.garriren.fenberex.usecase.notification.SetNotificationOverlayEnabledUseCaseImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The VK video player turns notification overlays off while it plays and back on when it closes. */
class NotificationOverlayUseCaseTest {
    @Test
    fun overlaysAreOnUntilTurnedOff() = runBlocking {
        val repo = SpblNotificationRepositoryImpl(NotificationLocalDataSourceModule.providesNotificationOverlayLocalDataSource())
        val isEnabled = IsNotificationOverlayEnabledUseCaseImpl(repo)
        assertEquals(true, isEnabled())
        SetNotificationOverlayEnabledUseCaseImpl(repo)(false)
        assertEquals(false, isEnabled())
        // A fresh collector's first value is the stored false, not a default true.
        assertEquals(false, repo.observeOverlayEnabled().first())
    }
}
