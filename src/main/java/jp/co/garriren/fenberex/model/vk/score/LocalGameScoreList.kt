/*
 * Groups game scores with a capture time that defaults to construction time.
 */
package jp.co.garriren.fenberex.model.vk.score

data class LocalGameScoreList(
    val timestampMillis: Long = System.currentTimeMillis(),
    val list: List<LocalGameScore>
)
