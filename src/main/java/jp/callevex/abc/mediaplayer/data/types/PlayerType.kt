/*
 * Lists six player kinds, including UNKNOWN; no data is attached to any of them.
 */
package jp.callevex.abc.mediaplayer.data.types

enum class PlayerType {
    UNKNOWN,
    VOD_CSAI,
    VOD_SSAI,
    LIVE_CSAI,
    LIVE_SSAI,
    LIVE_DAI
}
