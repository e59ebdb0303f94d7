/*
 * Maps an integer code to a video kind, falling back to BRIGHTCOVE for any unmatched code.
 */
package jp.co.garriren.fenberex.feature.premium.data

enum class VideoType(val value: Int) {
    BRIGHTCOVE(1),
    HLS(2),
    GENERAL_LINK(3);

    companion object {
        /**
         * A null or unknown value also yields BRIGHTCOVE, so callers never get null.
         */
        fun from(value: Int?): VideoType {
            return entries.find {
                it.value == value
            } ?: BRIGHTCOVE
        }
    }
}
