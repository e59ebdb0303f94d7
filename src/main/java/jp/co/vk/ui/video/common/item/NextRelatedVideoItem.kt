/*
 * Models next and related video entries as one sealed type with three immutable variants that
 * share display fields and a countdown to the next live. Live and Archive convert themselves into
 * the info objects their players take; Vod has no such conversion.
 */
package jp.co.vk.ui.video.common.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.live.LiveVideoInfo

sealed interface NextRelatedVideoItem {
    val id: String
    val title: String
    val caption: String
    val thumbnailUrl: String

    val untilNextLiveInSeconds: Long  // 次のライブが始まるまでの秒数

    /**
     * Returns a copy of the same variant with only the countdown changed; the when is exhaustive
     * over the sealed variants, so adding a variant requires a branch here.
     */
    fun updateUntilNextLiveInSeconds(seconds: Long): NextRelatedVideoItem {
        return when (this) {
            is Live -> copy(untilNextLiveInSeconds = seconds)
            is Vod -> copy(untilNextLiveInSeconds = seconds)
            is Archive -> copy(untilNextLiveInSeconds = seconds)
        }
    }

    data class Live(
        override val id: String,
        override val title: String,
        override val caption: String,
        override val thumbnailUrl: String,
        override val untilNextLiveInSeconds: Long = 0,
    ) : NextRelatedVideoItem {

        fun toLiveVideoInfo(): LiveVideoInfo {
            // The item id is used directly as the game id.
            return LiveVideoInfo(VkGameId(id))
        }
    }

    data class Vod(
        override val id: String,
        override val title: String,
        override val caption: String,
        override val thumbnailUrl: String,
        override val untilNextLiveInSeconds: Long = 0,
    ) : NextRelatedVideoItem

    data class Archive(
        override val id: String,
        override val title: String,
        override val caption: String,
        override val thumbnailUrl: String,
        override val untilNextLiveInSeconds: Long = 0,
        val dayId: String,
    ) : NextRelatedVideoItem {

        fun toArchiveVideoInfo(): ArchiveVideoInfo {
            // dayId becomes the day key and id the game key.
            return ArchiveVideoInfo(VkDayId(dayId), VkGameId(id))
        }
    }
}
