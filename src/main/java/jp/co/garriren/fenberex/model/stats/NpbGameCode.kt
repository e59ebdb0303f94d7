/*
 * Wraps a game code String; the private constructor leaves from as the only way to build one.
 */
package jp.co.garriren.fenberex.model.stats

/**
 * NPB gameCode wrapper (文字列表現)
 */
@JvmInline
value class NpbGameCode private constructor(val gameCode: String) {
    companion object {
        fun from(gameCode: String): NpbGameCode = NpbGameCode(gameCode)
        /**
         * The Long is stored as its decimal text, e.g. from(123L) holds "123".
         */
        fun from(gameCode: Long): NpbGameCode = NpbGameCode(gameCode.toString())
    }
}
