/*
 * Holds the ad URIs and parameters of one ad setting id, filled by AdTagsXmlParser. The live
 * section supplies preroll, midroll_inning, midroll_game, iu and cust_params, and the vod section
 * supplies preroll, midroll, postroll and ssai. AppConfig keeps these objects by id. Every field
 * starts null and stays null when its element is absent.
 */
package jp.co.zenneno.videoplayerlib.data.models;

/**
 * 広告URI情報
 */
public class AdUriInfo {

    /** 広告設定ID */
    private String id;

    /** ライブプレロール広告URI */
    private String preLiveAdUri;

    /** ライブイニング裏表切り替え広告URI */
    private String midInningLiveAdUri;

    /** ライブ告知広告URI */
    private String midGameLiveAdUri;

    /** VODプレロール広告URI */
    private String preVodAdUri;

    /** VODエンディング広告URI */
    private String postVodAdUri;

    /** VODミッドロール広告URI */
    private String midVodAdUri;

    /**
     * Text of an iu element found anywhere under the live section; its setter's parameter name and
     * the toString label call it midDaiAdTagParam instead.
     */
    private String midDaiIuParam;

    /**
     * Text of a cust_params element found anywhere under the live section.
     */
    private String midDaiCustomParams;

    /**
     * Text of the ssai element in the vod section; the getter is spelled getSsaiAdtagParam with a
     * lowercase t, while the setter is setSsaiAdTagParam.
     */
    private String ssaiAdTagParam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMidGameLiveAdUri() {
        return midGameLiveAdUri;
    }

    public void setMidGameLiveAdUri(String midGameLiveAdUri) {
        this.midGameLiveAdUri = midGameLiveAdUri;
    }

    public String getMidInningLiveAdUri() {
        return midInningLiveAdUri;
    }

    public void setMidInningLiveAdUri(String midInningLiveAdUri) {
        this.midInningLiveAdUri = midInningLiveAdUri;
    }

    public String getPreLiveAdUri() {
        return preLiveAdUri;
    }

    public void setPreLiveAdUri(String preLiveAdUri) {
        this.preLiveAdUri = preLiveAdUri;
    }


    public String getPostVodAdUri() {
        return postVodAdUri;
    }

    public void setPostVodAdUri(String postVodAdUri) {
        this.postVodAdUri = postVodAdUri;
    }

    public String getPreVodAdUri() {
        return preVodAdUri;
    }

    public void setPreVodAdUri(String preVodAdUri) {
        this.preVodAdUri = preVodAdUri;
    }

    public String getMidVodAdUri() {
        return midVodAdUri;
    }

    public void setMidVodAdUri(String midVodAdUri) {
        this.midVodAdUri = midVodAdUri;
    }

    public String getMidDaiIuParam() {
        return midDaiIuParam;
    }

    public void setMidDaiIuParam(String midDaiAdTagParam) {
        this.midDaiIuParam = midDaiAdTagParam;
    }

    public String getMidDaiCustomParams() {
        return midDaiCustomParams;
    }

    public void setMidDaiCustomParams(String midDaiCustomParams) {
        this.midDaiCustomParams = midDaiCustomParams;
    }

    public String getSsaiAdtagParam() {
        return ssaiAdTagParam;
    }

    public void setSsaiAdTagParam(String ssaiAdTagParam) {
        this.ssaiAdTagParam = ssaiAdTagParam;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field for logging, printing "null" for unset ones;
        // midDaiIuParam appears under the label midDaiAdTagParam, and the VOD URIs are listed pre,
        // mid, post.
        StringBuilder result = new StringBuilder();
        result.append("toString [ ");
        result.append(" id = ").append(id);
        result.append(" preLiveAdUri = ").append(preLiveAdUri);
        result.append(" midInningLiveAdUri = ").append(midInningLiveAdUri);
        result.append(" midGameLiveAdUri = ").append(midGameLiveAdUri);
        result.append(" preVodAdUri = ").append(preVodAdUri);
        result.append(" midVodAdUri = ").append(midVodAdUri);
        result.append(" postVodAdUri = ").append(postVodAdUri);
        result.append(" midDaiAdTagParam = ").append(midDaiIuParam);
        result.append(" midDaiCustomParams = ").append(midDaiCustomParams);
        result.append(" ssaiAdTagParam = ").append(ssaiAdTagParam);
        result.append(" ]");
        return result.toString();
    }
}
