/*
 * Hilt module that binds the app-setting resource and the premium product acquisition status
 * resource interfaces to their Impl classes in the singleton component. Each injection of either
 * interface therefore receives the matching implementation.
 */
package jp.co.garriren.fenberex.data.remote.resource.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import jp.co.garriren.fenberex.data.remote.resource.AppSettingResource
import jp.co.garriren.fenberex.data.remote.resource.AppSettingResourceImpl
import jp.co.garriren.fenberex.data.remote.resource.premium.PremiumProductAcquisitionStatusResource
import jp.co.garriren.fenberex.data.remote.resource.premium.PremiumProductAcquisitionStatusResourceImpl

@Module
@InstallIn(SingletonComponent::class)
abstract class RemoteResourceModule {

    /**
     * Lets consumers depend on AppSettingResource without referring to AppSettingResourceImpl.
     */
    @Binds
    abstract fun bindsAppSettingResource(impl: AppSettingResourceImpl): AppSettingResource

    @Binds
    abstract fun bindsPremiumProductAcquisitionStatusResource(
        impl: PremiumProductAcquisitionStatusResourceImpl
    ): PremiumProductAcquisitionStatusResource
}
