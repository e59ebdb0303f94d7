/*
 * Hilt module that makes AnyTeamLinksResourceImpl the singleton-component binding for every
 * AnyTeamLinksResource injection.
 */
package jp.co.garriren.fenberex.data.remote.resource.anyteam

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class AnyTeamResourceModule {

    @Binds
    abstract fun bindsAnyTeamLinksResource(impl: AnyTeamLinksResourceImpl): AnyTeamLinksResource
}
