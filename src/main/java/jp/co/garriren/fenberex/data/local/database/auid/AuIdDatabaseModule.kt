/*
 * Provides the app's single AuIdDatabase. Room builds it on the application context under the name
 * auid_db, and the Singleton scope makes every injection share that one instance.
 */
package jp.co.garriren.fenberex.data.local.database.auid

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
class AuIdDatabaseModule {
    @Provides
    @Singleton
    fun providesAuIdDatabase(@ApplicationContext context: Context): AuIdDatabase =
        Room.databaseBuilder(context, AuIdDatabase::class.java, "auid_db").build()
}
