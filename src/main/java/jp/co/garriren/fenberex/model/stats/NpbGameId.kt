/*
 * Wraps a game id String; from builds it and turns a Long into its decimal text.
 */
package jp.co.garriren.fenberex.model.stats

/**
 * NPB gameId wrapper (文字列表現)
 */
@JvmInline
value class NpbGameId private constructor(val gameId: String) {
    companion object {
        fun from(gameId: String): NpbGameId = NpbGameId(gameId)
        /**
         * For example, from(42L) stores "42".
         */
        fun from(gameId: Long): NpbGameId = NpbGameId(gameId.toString())
    }
}
