/*
 * Turns the app-setting stream into a stream of forced-update notices, emitting only when the
 * installed version code is below the configured forcing version; null settings or settings
 * without apps are dropped before the check.
 */
package jp.co.garriren.fenberex.usecase.app

import com.fenberex.core.di.AppVersionCode
import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class ObserveAppUpdateUseCaseImpl @Inject constructor(
    @AppVersionCode private val versionCode: Int,
    private val observeAppSetting: ObserveAppSettingUseCase,
): ObserveAppUpdateUseCase {

    override operator fun invoke(): Flow<AppUpdate> =
        observeAppSetting()
            .map { setting -> setting?.apps?.let { apps -> AppUpdate(
                forcingVersion = apps.forcingVersion,
                currentAppVersion = versionCode,
                title = apps.message.title,
                message = apps.message.message,
                storeUrl = apps.url,
            ) } }
            .filterNotNull()
            .filter(this::needsUpdate)

    /**
     * The comparison is strict: with versionCode 40, a forcingVersion of 40 emits nothing and 41
     * emits an update.
     */
    private fun needsUpdate(appUpdate: AppUpdate): Boolean =
        appUpdate.currentAppVersion < appUpdate.forcingVersion
}
