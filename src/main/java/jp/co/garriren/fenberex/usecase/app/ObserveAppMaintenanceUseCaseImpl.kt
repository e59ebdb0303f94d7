/*
 * Turns each emission of the observed app setting into a maintenance notice, emitting one value
 * per setting emission.
 */
package jp.co.garriren.fenberex.usecase.app

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveAppMaintenanceUseCaseImpl @Inject constructor(
    private val observeAppSetting: ObserveAppSettingUseCase
) : ObserveAppMaintenanceUseCase {
    override fun invoke(): Flow<AppMaintenance?> {
        return observeAppSetting().map {
            // If the setting, apps or maintenance is null, or isMaintenance is false, the result
            // is null. Otherwise only title and message are copied into AppMaintenance.
            it?.apps?.maintenance
                ?.takeIf { it.isMaintenance }
                ?.let { appMaintenance ->
                    AppMaintenance(
                        appMaintenance.title,
                        appMaintenance.message
                    )
                }
        }
    }
}
