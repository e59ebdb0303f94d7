package jp.co.zenneno.videoplayerlib.data.types

/**
 * AdControlType
 *
 */
enum class AdControlType {
    /**
     * Ad control not exist.
     */
    NOT_USE,

    /**
     * Ad control valid.
     */
    AD_VALID,

    /**
     * Ad control invalid.
     */
    AD_INVALID,
}
