package jp.co.zenneno.videoplayerlib.data.types

/**
 * PlayerType
 *
 */
enum class PlayerType {

    /**
     * Player init unknown
     */
    UNKNOWN,

    /**
     * Client side ad insert.
     */
    CSAI_VOD,

    /**
     * Server side ad insert.
     */
    SSAI_VOD,

    /**
     * Dynamic ad insert(Live).
     */
    DAI_LIVE,
}
