/*
 * Pairs a name with prefectures; isNotEmpty checks only the list.
 */
package jp.co.vk.ui.area_and_school

data class JapanRegionItem(
    val name: String,
    val prefectures: List<JapanPrefecture>,
) {
    fun isNotEmpty(): Boolean {
        return prefectures.isNotEmpty()
    }
}
