package jp.co.vk.model.prefecture

/**
 * * Sealed interface to represent events that can occur in the Prefecture domain.
 */
sealed interface VkPrefectureEvent {
    /**
     * * Sealed interface to represent events that can occur when following a prefecture.
     */
    sealed interface Follow : VkPrefectureEvent {
        /**
         * * Event to represent the failure to follow a prefecture.
         */
        object Failure : Follow
    }
}
