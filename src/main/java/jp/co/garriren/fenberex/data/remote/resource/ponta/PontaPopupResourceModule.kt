/*
 * Hilt module installed in the singleton component, so the popup resource interface is satisfied
 * app-wide by the constructor-injected implementation.
 */
package jp.co.garriren.fenberex.data.remote.resource.ponta

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Binds [PontaPopupResourceImpl] as [PontaPopupResource].
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class PontaPopupResourceModule {

    @Binds
    abstract fun PontaPopupResource(impl: PontaPopupResourceImpl): PontaPopupResource
}
