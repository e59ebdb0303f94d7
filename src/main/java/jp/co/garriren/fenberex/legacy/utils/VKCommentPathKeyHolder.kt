package jp.co.garriren.fenberex.legacy.utils

/**
 * Process-wide shared holder for the VK comment path key.
 */
object VKCommentPathKeyHolder {
    /**
     * Volatile makes a write from one thread visible to readers on others.
     */
    @Volatile var key: String = ""
}
