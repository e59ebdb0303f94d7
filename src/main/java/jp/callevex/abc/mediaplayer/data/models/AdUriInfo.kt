/*
 * Holds ad tag URIs for live and VOD playback plus third-party DAI and SSAI parameters, all
 * nullable and null by default. Most fields are @JvmField, so Java sees plain fields.
 * ssaiAdtagParam instead has a private setter and changes only through setSsaiAdTagParam.
 */
package jp.callevex.abc.mediaplayer.data.models

/**
 * @Description 広告URLのモデル
 */
class AdUriInfo {
    @JvmField
    var id: String? = null


    /**
     * プレロール広告タグURI
     */
    @JvmField
    var preLiveAdUri: String? = null


    /**
     * ミッドロール広告タグURI(イニング間)
     */
    @JvmField
    var midInningLiveAdUri: String? = null



    /**
     * ミッドロール広告タグURI(試合中)
     */
    @JvmField
    var midGameLiveAdUri: String? = null


    /**
     * プレロール広告タグURI
     */
    @JvmField
    var preVodAdUri: String? = null

    /**
     * ミッドロール広告タグURI
     */
    @JvmField
    var midVodAdUri: String? = null

    /**
     * ポストロール広告タグURI
     */
    @JvmField
    var postVodAdUri: String? = null

    /**
     * 3rd Party DAI（動画連動） 広告タグURI
     */
    @JvmField
    var midDaiIuParam: String? = null

    /**
     * 3rd Party DAI（動画連動） 広告カスタムパラメータ
     */
    @JvmField
    var midDaiCustomParams: String? = null

    /**
     * 3rd Party SSAI(非連動型)の広告タグパラメータ
     */
    var ssaiAdtagParam: String? = null
        /**
         * The generated private setter is setSsaiAdtagParam, which differs in case from the public
         * setSsaiAdTagParam below, so the two do not clash on the JVM.
         */
        private set

    fun setSsaiAdTagParam(ssaiAdTagParam: String?) {
        ssaiAdtagParam = ssaiAdTagParam
    }

    /**
     * Builds a one-line dump of every field, with nulls printed as "null" by StringBuilder.append.
     * midDaiIuParam appears under the label midDaiAdTagParam.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("toString [  id = ").append(id)
        sb.append(" preLiveAdUri = ").append(preLiveAdUri)
        sb.append(" midInningLiveAdUri = ").append(midInningLiveAdUri)
        sb.append(" midGameLiveAdUri = ").append(midGameLiveAdUri)
        sb.append(" preVodAdUri = ").append(preVodAdUri)
        sb.append(" midVodAdUri = ").append(midVodAdUri)
        sb.append(" postVodAdUri = ").append(postVodAdUri)
        sb.append(" midDaiAdTagParam = ").append(midDaiIuParam)
        sb.append(" midDaiCustomParams = ").append(midDaiCustomParams)
        sb.append(" ssaiAdTagParam = ").append(ssaiAdtagParam).append(" ]")
        return sb.toString()
    }
}
