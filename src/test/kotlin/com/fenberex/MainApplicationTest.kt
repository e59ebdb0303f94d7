/*
 * Checks under Robolectric that MainApplication, once created, has its generated Hilt singleton
 * component, loaded time-zone rules and two notification channels with set names, descriptions and
 * importances.
 */
package com.fenberex

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun startsWithHiltThreeTenAndNotificationChannels() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()

        assertTrue(app.generatedComponent() is MainApplication_HiltComponents.SingletonC)
        // Time-zone rules load only once AndroidThreeTen.init has run.
        assertEquals(9 * 3600, ZoneId.of("Asia/Tokyo").rules.getOffset(Instant.EPOCH).totalSeconds)

        val notifications = app.getSystemService(NotificationManager::class.java)
        // A channel that was never created comes back null, so the following read fails with a
        // NullPointerException.
        val default = notifications.getNotificationChannel("default_channel")
        assertEquals("お知らせ", default.name)
        assertEquals("アプリからのお知らせ通知", default.description)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, default.importance)
        // This channel is one importance step below the default channel, so it makes sound but
        // doesn't pop up as a heads-up.
        val vk = notifications.getNotificationChannel("vk_push")
        assertEquals("バーチャル甲子園 通知", vk.name)
        assertEquals("フォロー中の学校・地域・対戦カードの試合開始や見逃し動画公開を通知", vk.description)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, vk.importance)
    }
}
