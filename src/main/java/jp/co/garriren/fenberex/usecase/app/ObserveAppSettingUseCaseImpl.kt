/*
 * Returns the repository's observe() StateFlow as is, with no mapping or dispatcher switch. Its
 * current value can be read synchronously.
 */
package jp.co.garriren.fenberex.usecase.app

import javax.inject.Inject

import jp.co.garriren.fenberex.model.app.AppSetting
import jp.co.garriren.fenberex.repository.app.AppSettingRepository

import kotlinx.coroutines.flow.StateFlow

class ObserveAppSettingUseCaseImpl @Inject constructor(
    val repo: AppSettingRepository
) : ObserveAppSettingUseCase {
    override fun invoke(): StateFlow<AppSetting?> {
        return repo.observe()
    }
}
