/*
 * UI model for one video that carries its group's id and title, plus a key drawn per instance from
 * a seeded generator.
 */
package jp.co.vk.ui.vod.common.item

import androidx.compose.runtime.Immutable
import jp.co.vk.model.VkVideoId
import kotlin.random.Random

/**
 * Lets Compose treat instances as stable when it decides whether to skip recomposition.
 */
@Immutable
data class VodVideoItem(
    val groupId: String,
    val groupTitle: String,
    val videoId: VkVideoId,
    val category: String = "",
    val date: String,
    val caption: String,
    val title: String,
    val body: String,
    val thumbnailUrl: String,
) {

    val uniqueKey: Long = rand.nextLong()

    companion object {
        private val rand = Random(382_794_372_839L)
    }
}
