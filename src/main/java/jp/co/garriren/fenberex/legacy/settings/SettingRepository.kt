package jp.co.garriren.fenberex.legacy.settings

import io.repro.android.Repro
import javax.inject.Inject

/** Where the settings screen reads the ID this device gets its push notifications under. */
interface SettingRepository {
    suspend fun getNotificationId(): String
}

/** The notification ID is the device ID of the push service (Repro). */
class SettingDataSource @Inject constructor() : SettingRepository {
    override suspend fun getNotificationId(): String = Repro.getDeviceID()
}

/** The notification ID as the settings screen shows it. */
class SettingStateHolder(val notificationId: kotlinx.coroutines.flow.StateFlow<String>)
