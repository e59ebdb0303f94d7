/*
 * Describes one lineup video with nullable display fields; the two type ints and productGroupId
 * default to -1.
 */
package jp.co.garriren.fenberex.feature.premium.data

data class LineUpVideo(
    val productId: Int? = null,
    val imgUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val playPosition: Int? = 0,
    val watchingDuration: Int? = 1,
    var videoType: Int = -1,
    var productGroupId: Int = -1,
    var whatVideoType: Int = -1,
    val duration: String? = null
) {
    /**
     * Type constants 1 to 5; the -1 defaults above match none of them.
     */
    companion object {
        const val TOURNAMENT_PAGE_TYPE = 1
        const val VIDEO_DETAIL_PAGE_TYPE = 2
        const val SEARCH_TYPE = 3
        const val VIDEO_WATCHING = 4
        const val VIDEO = 5
    }
}
