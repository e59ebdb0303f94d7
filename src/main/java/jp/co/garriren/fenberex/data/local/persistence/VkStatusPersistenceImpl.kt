/*
 * Keeps a small set of app-wide values (an int status code, two URL strings and eight feature
 * switches) in a Preferences DataStore file. It exposes them as a stream of immutable snapshots
 * and accepts partial writes. Reads go through status, which turns each stored Preferences into a
 * VkImmutableStatus and uses a fixed default for each absent key. Writes go through update, which
 * runs the caller's block on a VkMutableStatus and copies only its non-null fields into one edit
 * transaction. Both paths share the same DataStore and key constants, so each key name must match
 * on both sides.
 */
package jp.co.garriren.fenberex.data.local.persistence

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

class VkStatusPersistenceImpl(
    filename: String = "vk_status",
    private val context: Context
) : VkStatusPersistence {
    /**
     * These key names are the identifiers stored on disk; renaming one makes earlier stored values
     * unreachable, and they then read back as defaults.
     */
    private companion object {
        val keyStatus = intPreferencesKey("status")
        val keyApiServiceBaseUrl = stringPreferencesKey("api_service_base_url")
        val keyAdTagUrl = stringPreferencesKey("ad_tag_url")
        val keyIsNoticeEnabled = booleanPreferencesKey("is_notice_enabled")
        val keyIsCarouselEnabled = booleanPreferencesKey("is_carousel_enabled")
        val keyIsBannerEnabled = booleanPreferencesKey("is_banner_enabled")
        val keyIsMiddleBannerEnabled = booleanPreferencesKey("is_middle_banner_enabled")
        val keyIsHomeCalendarEnabled = booleanPreferencesKey("is_home_calendar_enabled")
        val keyIsLiveCalendarEnabled = booleanPreferencesKey("is_live_calendar_enabled")
        val keyIsYellCommentEnabled = booleanPreferencesKey("is_yell_comment_enabled")
    }

    /**
     * preferencesDataStore caches one DataStore per delegate, and DataStore permits only one
     * active instance per file in a process, so keep at most one object of this class for a given
     * filename.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(filename)

    /**
     * Each access builds a new Flow that emits the current snapshot, then a new one after each
     * write to the file.
     */
    override val status: Flow<VkImmutableStatus>
        get() = context.dataStore.data
            .catch { exception ->
                // Read failures fall back to empty preferences; other errors propagate
                if (exception is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }
            .map { preferences ->
                val status = preferences[keyStatus] ?: 0
                val apiServiceBaseUrl = preferences[keyApiServiceBaseUrl].orEmpty()
                val adTagUrl = preferences[keyAdTagUrl].orEmpty()
                val isNoticeEnabled = preferences[keyIsNoticeEnabled] ?: false
                val isCarouselEnabled = preferences[keyIsCarouselEnabled] ?: false
                val isBannerEnabled = preferences[keyIsBannerEnabled] ?: false
                val isMiddleBannerEnabled = preferences[keyIsMiddleBannerEnabled] ?: false
                // Unlike the other switches, the two calendar switches default to true when
                // absent, so a never-written file yields status 0, empty URLs, both calendars on
                // and every other switch off.
                val isHomeCalendarEnabled = preferences[keyIsHomeCalendarEnabled] ?: true
                val isLiveCalendarEnabled = preferences[keyIsLiveCalendarEnabled] ?: true
                val isYellCommentEnabled = preferences[keyIsYellCommentEnabled] ?: false
                VkImmutableStatus(
                    status,
                    apiServiceBaseUrl,
                    adTagUrl,
                    isNoticeEnabled,
                    isCarouselEnabled,
                    isBannerEnabled,
                    isMiddleBannerEnabled,
                    isHomeCalendarEnabled,
                    isLiveCalendarEnabled,
                    isYellCommentEnabled,
                )
            }

    override suspend fun update(block: VkMutableStatus.() -> Unit) {
        val status = VkMutableStatus(block)
        // edit applies all writes below as one atomic change; a field left null keeps its stored
        // value, so update cannot reset a key to its default.
        context.dataStore.edit { preferences ->
            status.status?.let { preferences[keyStatus] = it }
            status.apiServiceBaseUrl?.let { preferences[keyApiServiceBaseUrl] = it }
            status.adTagUrl?.let { preferences[keyAdTagUrl] = it }
            status.isNoticeEnabled?.let { preferences[keyIsNoticeEnabled] = it }
            status.isCarouselEnabled?.let { preferences[keyIsCarouselEnabled] = it }
            status.isBannerEnabled?.let { preferences[keyIsBannerEnabled] = it }
            status.isMiddleBannerEnabled?.let { preferences[keyIsMiddleBannerEnabled] = it }
            status.isHomeCalendarEnabled?.let { preferences[keyIsHomeCalendarEnabled] = it }
            status.isLiveCalendarEnabled?.let { preferences[keyIsLiveCalendarEnabled] = it }
            status.isYellCommentEnabled?.let { preferences[keyIsYellCommentEnabled] = it }
        }
    }
}
