package jp.co.garriren.fenberex.data.remote.resource.ponta

import dagger.Binds
import dagger.Module

/**
 * Binds [PontaPopupResourceImpl] as [PontaPopupResource].
 */
@Module
abstract class PontaPopupResourceModule {

    /**
     * Dagger binds by return type. The method name plays no part in the binding.
     */
    @Binds
    abstract fun PontaPopupResource(impl: PontaPopupResourceImpl): PontaPopupResource
}
