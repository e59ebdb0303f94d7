/*
 * Holds one live game's identifier, integer status, video id and ad URL.
 */
package jp.co.garriren.fenberex.model.live

data class LiveGame(
        val gameId: String,
        val status: Int,
        val videoId: String,
        val adUrl: String
) {
}
