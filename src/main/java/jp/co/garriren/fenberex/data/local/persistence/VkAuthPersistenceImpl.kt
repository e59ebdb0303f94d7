/*
 * Keeps an installation ID, an auth token with its expiry date and a topic backfill flag in
 * SharedPreferences. It prefers an encrypted file and switches to a plain private file when the
 * encrypted one cannot be created. Every accessor reads and writes through the single prefs field,
 * which is chosen once at construction. The init block then makes sure an ID exists.
 */
package jp.co.garriren.fenberex.data.local.persistence

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import java.io.IOException
import java.security.GeneralSecurityException
import java.util.UUID

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

/**
 * Secure authentication persistence using AndroidX Security Crypto.
 * Uses AES256-GCM encryption with Android Keystore integration for secure storage.
 * Falls back to regular SharedPreferences if the encrypted storage cannot be created.
 */
class VkAuthPersistenceImpl(
    filename: String = "vk_auth",
    context: Context,
) : VkAuthPersistence {

    private companion object {
        const val keyUniqueId = "unique_id"
        const val keyToken = "token"
        const val keyTokenExpirationDate = "token_expiration_date"
        const val keyTopicBackfillDone = "topic_backfill_v1_done"
    }

    /**
     * Any Exception from key or file creation is logged and replaced by the plain fallback file; a
     * Throwable that is not an Exception, such as an Error, is rethrown.
     */
    private val prefs: SharedPreferences = runCatching {
            val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

            EncryptedSharedPreferences.create(
                filename,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }.getOrElse { exception ->
            when (exception) {
                is GeneralSecurityException -> {
                    Timber.w(exception, "Failed to create encrypted preferences due to security error, falling back to regular SharedPreferences")
                }
                is IOException -> {
                    Timber.w(exception, "Failed to create encrypted preferences due to IO error, falling back to regular SharedPreferences")
                }
                is Exception -> {
                    Timber.w(exception, "Failed to create encrypted preferences due to unexpected error, falling back to regular SharedPreferences")
                }
                else -> throw exception
            }

            // Fall back to unencrypted storage
            context.getSharedPreferences("${filename}_p", Context.MODE_PRIVATE)
        }

    override var uniqueId: String?
        get() {
            return prefs.getString(keyUniqueId, null)
        }
        set(value) {
            // The androidx.core edit helper applies the change asynchronously by default, and
            // putting a null string removes the key.
            prefs.edit {
                putString(keyUniqueId, value)
            }
        }

    /**
     * This block runs after prefs is initialized because initializers run in declaration order. A
     * null or empty ID is replaced with a random UUID. Any failure is logged, so construction
     * still succeeds.
     */
    init {
        try {
            // Ensure unique ID exists
            if (uniqueId.isNullOrEmpty()) {
                uniqueId = UUID.randomUUID().toString()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize unique ID in VkAuthPersistence")
        }
    }

    override var token: String?
        get() {
            return prefs.getString(keyToken, null)
        }
        set(value) {
            prefs.edit {
                putString(keyToken, value)
            }
        }

    override var tokenExpirationDate: LocalDate?
        get() {
            // The date is stored as ISO date text; a missing or empty string yields null without
            // any parse attempt.
            return prefs.getString(keyTokenExpirationDate, null)
                ?.takeIf { it.isNotEmpty() }
                ?.let { LocalDate.parse(it, DateTimeFormatter.ISO_DATE) }
        }
        set(value) {
            prefs.edit {
                putString(keyTokenExpirationDate, value?.format(DateTimeFormatter.ISO_DATE))
            }
        }

    /**
     * An absent entry reads as false.
     */
    override var topicBackfillDone: Boolean
        get() = prefs.getBoolean(keyTopicBackfillDone, false)
        set(value) {
            prefs.edit { putBoolean(keyTopicBackfillDone, value) }
        }
}
