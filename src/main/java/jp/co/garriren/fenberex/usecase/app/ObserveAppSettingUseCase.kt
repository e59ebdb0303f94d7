/*
 * Exposes the app setting as a StateFlow whose value may be null.
 */
package jp.co.garriren.fenberex.usecase.app

import jp.co.garriren.fenberex.model.app.AppSetting

import kotlinx.coroutines.flow.StateFlow

interface ObserveAppSettingUseCase {
    operator fun invoke(): StateFlow<AppSetting?>
}
