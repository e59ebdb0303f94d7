package jp.co.garriren.fenberex.usecase.app

import jp.co.garriren.fenberex.model.app.AppSetting

interface GetAppSettingUseCase {
    /**
     * Null when the setting could not be fetched.
     */
    suspend operator fun invoke(useCache: Boolean): AppSetting?
}
