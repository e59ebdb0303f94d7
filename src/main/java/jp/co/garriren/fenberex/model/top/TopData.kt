/*
 * Bundles two pickup lists, timeline articles, schedule flag and date, sections and notices into
 * one value with an id that data-class equality also compares.
 */
package jp.co.garriren.fenberex.model.top

import kotlin.random.Random

data class TopData(
    // Taken from a fixed-seed generator when not given
    val uniqueId: Long = rand.nextLong(),
    val hasRichAd: Boolean,
    val primaryPickupList: List<Article>,
    val secondaryPickupList: List<Article>,
    val timelineArticleList: List<Article>,
    val isScheduleLive: Boolean,
    val scheduleDate: String,
    val sectionList: List<Section>,
    val infoList: List<Information>
) {
    companion object {
        /**
         * One instance in the companion serves every default uniqueId, so each run yields the same
         * sequence of ids in construction order.
         */
        private val rand = Random(4928291L)
    }
}
