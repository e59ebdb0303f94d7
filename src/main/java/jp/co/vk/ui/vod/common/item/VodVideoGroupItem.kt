/*
 * Groups video items under an id and name.
 */
package jp.co.vk.ui.vod.common.item

import kotlin.random.Random

data class VodVideoGroupItem(val id: String, val name: String, val videos: List<VodVideoItem>) {

    /**
     * Body property, so equals, hashCode and copy ignore it, and each copy draws a new value from
     * the shared seeded generator.
     */
    val uniqueKey: Long = rand.nextLong()

    fun isNotEmpty(): Boolean = videos.isNotEmpty()

    companion object {
        private val rand = Random(948_483_928L)
    }
}
