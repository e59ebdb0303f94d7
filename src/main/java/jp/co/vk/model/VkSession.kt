/*
 * Immutable session flags, plus a Mutable holder whose field starts as null, not false.
 */
package jp.co.vk.model

data class VkSession(val watchedFinalRoundGame: Boolean = false) {
    class Mutable {
        var watchedFinalRoundGame: Boolean? = null
    }
}
