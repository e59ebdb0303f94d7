/*
 * Read-only app status whose defaults match the fallbacks statusFlow uses for absent keys.
 */
package jp.co.garriren.fenberex.data.local.persistence

data class VkImmutableAppStatus(
    val isTutorialCompleted: Boolean = false,
    val isShowScore: Boolean = false,
    val masterDataVersion: Int = -1,
) {
    companion object {
        fun empty() = VkImmutableAppStatus()
    }
}
