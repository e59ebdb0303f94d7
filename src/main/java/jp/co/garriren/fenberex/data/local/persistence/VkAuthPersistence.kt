package jp.co.garriren.fenberex.data.local.persistence

import org.threeten.bp.LocalDate

/**
 * Stored values survive restarts. A null getter result means nothing has been stored yet.
 */
interface VkAuthPersistence {
    var uniqueId: String?
    var token: String?
    var tokenExpirationDate: LocalDate?

    /**
     * Indicates whether the topic backfill has completed.
     * V1 stored as a simple boolean flag.
     */
    var topicBackfillDone: Boolean
}
