package jp.co.garriren.fenberex.model.stats

/**
 * 成績項目
 * @property name 項目名
 * @property iconUrl アイコン画像URL
 * @property endpointUrl 成績リストカテゴリーのURL
 */
data class StatsCategory(
    val name: String,
    val iconUrl: String,
    val endpointUrl: String,
    val sections: List<Section>
) {

    /**
     * カテゴリーセクション
     * @property name セクション名
     * @property url セクションのURL
     */
    data class Section(
        val name: String,
        val url: String
    )
}
