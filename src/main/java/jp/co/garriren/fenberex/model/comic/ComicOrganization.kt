/*
 * Groups three separate lists of comic entries, each list with its own nested data class. The
 * outer class is plain, so only the nested entries get value equality and copy.
 */
package jp.co.garriren.fenberex.model.comic

class ComicOrganization(
    val pickups: List<Pickup>,
    val recommends: List<Recommend>,
    val comics: List<Comic>
) {

    data class Pickup(
        val id: Int,
        val title: String,
        val thumbnail: String,
        val thumbnailLink: String
    )

    /**
     * Unlike Pickup, which has one thumbnailLink, Recommend carries separate app and web links.
     */
    data class Recommend(
        val id: Int,
        val title: String,
        val image: String,
        val catchCopy: String,
        val externalServiceLinkApp: String,
        val externalServiceLinkWeb: String
    )

    data class Comic(
        val id: Int,
        val thumbnail: String,
        val title: String,
        val description: String,
        val updateInfoText: String
    )
}
