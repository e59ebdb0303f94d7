/*
 * Wraps a schedule key string, given whole or built as gameId, school1Id and school2Id joined by
 * underscores. The game id is read back as the first segment.
 */
package jp.co.vk.model

@JvmInline
value class GameScheduleKey private constructor(val value: String) {
  companion object {
    /**
     * A null input yields null, so an optional key string gives an optional key.
     */
    operator fun invoke(gameScheduleKey: String?): GameScheduleKey? {
      return gameScheduleKey?.let { GameScheduleKey(it) }
    }

    operator fun invoke(gameScheduleKey: String): GameScheduleKey {
      return GameScheduleKey(gameScheduleKey)
    }

    operator fun invoke(gameId: String, school1Id: Int, school2Id: Int): GameScheduleKey {
      return GameScheduleKey("${gameId}_${school1Id}_$school2Id")
    }

    operator fun invoke(gameId: String, school1Id: String, school2Id: String): GameScheduleKey {
      return GameScheduleKey("${gameId}_${school1Id}_$school2Id")
    }
  }

  fun getGameId(): VkGameId {
    return try {
      // For "g1_3_5" this yields "g1"; a key with no underscore yields the whole string.
      VkGameId(value.split("_")[0])
    } catch (e: Exception) {
      VkGameId("")
    }
  }

  override fun toString(): String = value
}
