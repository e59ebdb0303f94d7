/*
 * Parcelable bundle of optional video details, a game reference and a movie list id, each
 * defaulting to null, so any combination can be passed.
 */
package jp.co.vk.ui.video.vod

import android.os.Parcelable
import jp.co.vk.model.VkDayId
import jp.co.vk.model.national.VkDayGameIndex
import kotlinx.parcelize.Parcelize

@Parcelize
data class VodInfo(
    val videoInfo: VideoInfo? = null,
    val gameInfo: GameInfo? = null,
    val movieListId: String? = null,
) : Parcelable {

    @Parcelize
    data class VideoInfo(
        val id: String,
        val title: String,
        val webUrl: String = "",
    ) : Parcelable

    @Parcelize
    data class GameInfo(
        val dayId: VkDayId,
        val index: VkDayGameIndex,
        val type: Type,
    ) : Parcelable

    /**
     * Which kind of game video GameInfo.type points to.
     */
    enum class Type {
        Inning, Highlight, NoCut
    }
}
