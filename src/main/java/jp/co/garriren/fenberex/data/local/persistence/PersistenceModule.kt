/*
 * Hilt module that builds each persistence implementation from the application Context. Every
 * binding is a @Singleton in SingletonComponent, so each interface resolves to one shared instance
 * for the whole app. This keeps AnyteamUserInfoPersistenceImpl, which opens its DataStore per
 * instance, down to one DataStore for its file.
 */
package jp.co.garriren.fenberex.data.local.persistence

import android.content.Context
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PersistenceModule {

    /**
     * The application Context is used because these singletons outlive any single activity.
     */
    @Singleton
    @Provides
    fun providesVkAuthPersistence(
        @ApplicationContext
        context: Context,
    ): VkAuthPersistence {
        return VkAuthPersistenceImpl(context = context)
    }

    @Singleton
    @Provides
    fun providesVkStatusPersistence(
        @ApplicationContext
        context: Context,
    ): VkStatusPersistence {
        return VkStatusPersistenceImpl(context = context)
    }

    @Singleton
    @Provides
    fun providesVkAppStatusPersistence(
        @ApplicationContext
        context: Context,
    ): VkAppStatusPersistence {
        return VkAppStatusPersistenceImpl(context = context)
    }

    @Singleton
    @Provides
    fun providesAnyteamUserInfoPersistence(
        @ApplicationContext
        context: Context,
    ): AnyteamUserInfoPersistence {
        // Uses the default file name, anyteam_user_info.pb.
        return AnyteamUserInfoPersistenceImpl(context = context)
    }

    @Singleton
    @Provides
    fun providesPontaPopupPersistence(
        @ApplicationContext
        context: Context
    ): PontaPopupPersistence {
        return PontaPopupPersistenceImpl(context = context)
    }
}
