/*
 * Builds the single Room database file vk_db for the app and registers the migration chain 1→2,
 * 2→3 and 3→4. Room uses this chain to upgrade older installs to the current version.
 */
package jp.co.vk.service.local.database

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object VkDataBaseModule {
    /**
     * Room throws when opening the database if no registered path reaches the declared version.
     * Each version bump therefore needs a Migration added to this list.
     */
    @Provides
    @Singleton
    fun providesVkDatabase(@ApplicationContext context: Context): VkDatabase =
        Room
            .databaseBuilder(context, VkDatabase::class.java, "vk_db")
            .addMigrations(DbMigrations.migration_1_2, DbMigrations.migration_2_3, DbMigrations.migration_3_4)
            .build()
}
