/*
 * Declares suspending reads for an area's live game and for related-video suggestions, which may
 * return null when no suggestion is available.
 */
package jp.co.garriren.fenberex.repository.live

import jp.co.garriren.fenberex.model.live.LiveGame
import jp.co.garriren.fenberex.model.live.LiveRelatedVideo

interface LiveRepository {
    suspend fun getAreaLiveGame(category: String, areaId: String): LiveGame
    suspend fun getRelatedVideo(category: String, currentPageUrl: String): LiveRelatedVideo?
    suspend fun getRelatedVideoForDigest(category: String, currentPageUrl: String): LiveRelatedVideo?
}
