/*
 * Wraps the VideoPlayerParams given to init and reads the Brightcove Video it holds. Most getters
 * look up keys in the video's "customFields" map through getValueFromCustomFields, and others read
 * top-level properties, cue points or source collections. Most methods dereference playerParams,
 * so init must run first. getAddIuVideo builds the ad tag: it picks the ad category, looks up its
 * AdUriInfo in AppConfig, and fills that entry's placeholders with survey data and the advertising
 * ID via convertSsaiParam. getAddIuVideo and setIsAdCustomField change the held Video in place, so
 * later reads see those changes.
 */
package jp.co.zenneno.videoplayerlib.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.zenneno.videoplayerlib.data.entities.SurveyInfoEntity;
import jp.co.zenneno.videoplayerlib.data.models.AdUriInfo;
import jp.co.zenneno.videoplayerlib.data.models.AppConfig;
import jp.co.zenneno.videoplayerlib.data.models.SurveyInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.AdControlType;
import jp.co.zenneno.videoplayerlib.utils.DeviceInfoUtil;

public class VideoHelper {

    private static final String STR_KEY_POLLING_URL = "midroll_api_url";
    private static final String STR_KEY_IS_AD = "is_ad";
    private static final String STR_KEY_STILL_IMG_URL = "still_image_url";
    private static final String STR_KEY_AD_CATEGORY = "ad_category";
    private static final String STR_KEY_DAI_ASSET_KEY = "dai_asset_key";
    private static final String STR_KEY_DAI_SR = "dai_sr";
    public static final String STR_KEY_CUSTOM_FIELD_SSAI_VOD_AD_CONFIG_ID = "vod_ad_config_id";
    public static final String STR_KEY_SSAI_AD_CONFIG_ID = "ad_config_id";
    public static final String STR_KEY_IS_LIVE = "is_live";
    public static final String STR_PROPERTY_VAL_AD_CATEGORY_DEFAULT = "default";
    private static final String STR_KEY_VIDEO_CATEGORY = "video_category";
    private static final String STR_KEY_VIDEO_NAME = "name";
    private static final String STR_DAI_SR_DEFAULT_VALUE = ":4000000";
    /**
     * Set only by init and shared by every reader below.
     */
    private VideoPlayerParams playerParams;

    public void init(VideoPlayerParams playerParams) {
        this.playerParams = playerParams;
    }

    /**
     * Walks every delivery type and keeps the URL of the first source in each, so the result comes
     * from the last delivery type in the map's iteration order. With no collections or only empty
     * ones, "" is returned.
     */
    public String getVideoUrl() {
        String url = "";
        Map<DeliveryType, SourceCollection> sourceCollections = this.playerParams.video.getSourceCollections();

        for (DeliveryType type : sourceCollections.keySet()) {
            Iterator<Source> iterator = sourceCollections.get(type).getSources().iterator();
            if (iterator.hasNext()) {
                url = iterator.next().getUrl();
            }
        }
        return url;
    }

    /**
     * Appends the filled-in SSAI ad tag parameter to each source's "vmap" property, using the
     * AdUriInfo configured for getAdCategory(). When that category has no config, the video is
     * returned unchanged. The edit is made on the held Video, so a second call appends the
     * parameter again. Example: vmap "a=1" with parameter "d=android_app" becomes
     * "a=1&d=android_app".
     */
    public Video getAddIuVideo(Context context) {
        Video video = this.playerParams.video;
        String category = getAdCategory();
        AdUriInfo adUriInfo = AppConfig.getInstance().getAdUri(category);
        if (adUriInfo != null) {
            String adCategoryParam = convertSsaiParam(context, adUriInfo.getSsaiAdtagParam());
            Map<DeliveryType, SourceCollection> sourceCollections = video.getSourceCollections();
            for (DeliveryType type : sourceCollections.keySet()) {
                SourceCollection deliveryType = sourceCollections.get(type);
                for (Source source : deliveryType.getSources()) {
                    String adTag = source.getStringProperty("vmap");
                    String finalAdTag = adTag + "&" + adCategoryParam;
                    source.getProperties().put("vmap", finalAdTag);
                }
            }
        }
        return video;
    }

    /**
     * Returns the map object stored under "customFields", so writes to it change the video.
     * Returns null when the key is absent.
     */
    public Map<String, String> getCustomFields() {
        return (HashMap<String, String>) playerParams.video.getProperties().get("customFields");
    }

    public Map<String, Object> getProperties() {
        return playerParams.video.getProperties();
    }

    /**
     * Returns "" without custom fields. Otherwise returns the stored value, which is null if the
     * key is missing.
     */
    public String getStillImageUrl() {
        if (getCustomFields() == null) {
            return "";
        }
        return getValueFromCustomFields(playerParams.video, STR_KEY_STILL_IMG_URL);
    }

    /**
     * Boolean.valueOf yields true only for "true" in any case. A missing key gives null and so
     * false.
     */
    public boolean isLiveVideo() {
        return Boolean.valueOf(getValueFromCustomFields(playerParams.video, STR_KEY_IS_LIVE));
    }

    /**
     * SSAI is detected by a non-empty vod_ad_config_id custom field; null and "" both count as
     * absent.
     */
    public boolean isSsaiVideo() {
        String ssai = getValueFromCustomFields(playerParams.video, STR_KEY_CUSTOM_FIELD_SSAI_VOD_AD_CONFIG_ID);
        return (TextUtils.isEmpty(ssai)) ? false : true;
    }

    public String getSsaiAdConfigId() {
        String ssai = getValueFromCustomFields(playerParams.video, STR_KEY_CUSTOM_FIELD_SSAI_VOD_AD_CONFIG_ID);
        return (TextUtils.isEmpty(ssai)) ? "" : ssai;
    }

    /**
     * With AdControlType.NOT_USE, the video's own is_ad field decides. Any other control type
     * overrides that field, and ads show only for AD_VALID.
     */
    public boolean isShowAd() {
        if (playerParams.adControlType == AdControlType.NOT_USE) {
            return Boolean.parseBoolean(getValueFromCustomFields(playerParams.video, STR_KEY_IS_AD));
        } else {
            return playerParams.adControlType == AdControlType.AD_VALID;
        }
    }

    /**
     * Only rewrites an is_ad entry that already exists. If the key is absent nothing is added, so
     * isShowAd keeps parsing null as false.
     */
    public void setIsAdCustomField(boolean value) {
        Map<String, String> customFields = this.getCustomFields();
        if (customFields != null && customFields.size() > 0) {
            for (Map.Entry<String, String> entry : customFields.entrySet()) {
                if (entry.getKey().equals(STR_KEY_IS_AD)) {
                    entry.setValue(Boolean.toString(value));
                }
            }
        }
    }

    public String getPollingUrl() {
        return getValueFromCustomFields(playerParams.video, STR_KEY_POLLING_URL);
    }

    /**
     * Falls back to "default" when there are no custom fields or ad_category is null or empty. The
     * result keys the AdUriInfo lookup in getAddIuVideo.
     */
    public String getAdCategory() {
        if (getCustomFields() == null || TextUtils.isEmpty(getValueFromCustomFields(playerParams.video, STR_KEY_AD_CATEGORY))) {
            return STR_PROPERTY_VAL_AD_CATEGORY_DEFAULT;
        }
        return getValueFromCustomFields(playerParams.video, STR_KEY_AD_CATEGORY);
    }

    public String getDaiAssetKey() {
        return getValueFromCustomFields(playerParams.video, STR_KEY_DAI_ASSET_KEY);
    }

    /**
     * Returns the dai_sr custom field, or the fixed ":4000000" string when that field is missing
     * or empty.
     */
    public String getDaiSr() {
        if (TextUtils.isEmpty(getValueFromCustomFields(playerParams.video, STR_KEY_DAI_SR))) {
            return STR_DAI_SR_DEFAULT_VALUE;
        } else {
            return getValueFromCustomFields(playerParams.video, STR_KEY_DAI_SR);
        }
    }

    public String getVideoName() {
        return (String) playerParams.video.getProperties().get(STR_KEY_VIDEO_NAME);
    }

    public String getVideoCategory() {
        String category = getValueFromCustomFields(playerParams.video, STR_KEY_VIDEO_CATEGORY);
        return (TextUtils.isEmpty(category)) ? "" : category;
    }

    public String getVideoId() {
        return (String) playerParams.video.getProperties().get("id");
    }

    public String getVideoRefId(){
        return (String) playerParams.video.getProperties().get("reference_id");
    }

    /**
     * Returns true at the first cue point positioned BEFORE the content. An empty list gives
     * false.
     */
    public boolean hasPreRoll() {
        List<CuePoint> cuePoints = playerParams.video.getCuePoints();
        for (int i = 0; i < cuePoints.size(); i++) {
            if (cuePoints.get(i).getPositionType() == CuePoint.PositionType.BEFORE) {
                return true;
            }
        }
        return false;
    }

    public List<String> getTags() {
        return (List<String>) getProperties().get("tags");
    }

    public VideoPlayerParams getPlayerParams() {
        return this.playerParams;
    }

    /**
     * Reports whether AppConfig holds AdUriInfo for the category. A null or empty category gives
     * false, although the lookup still runs first.
     */
    public boolean isExistAdCategory(String category) {
        AdUriInfo adUriInfo = AppConfig.getInstance().getAdUri(category);
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        return (adUriInfo != null);
    }

    /**
     * Creates a Video on the view from the URL and copies each given property onto it. It then
     * sets "pubId" to the account id and "customFields" to the given map. These two writes come
     * last, so they overwrite same-named keys from properties.
     */
    public Video makeVideoFromUrl(BrightcoveExoPlayerVideoView videoView, Map<String, Object> properties, Map<String, String> customFields, String url) {
        Video video = videoView.setVideoURI(Uri.parse(url));
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            video.getProperties().put(entry.getKey(), entry.getValue());
        }

        video.getProperties().put("pubId", playerParams.accountId);
        video.getProperties().put("customFields", customFields);

        return video;
    }

    /**
     * Returns "" when the video has no custom-fields map, but null when the map exists without the
     * key. Callers therefore check the result with TextUtils.isEmpty or rely on Boolean parsing of
     * null.
     */
    private String getValueFromCustomFields(Video video, String key) {
        HashMap<String, String> customFields = (HashMap<String, String>) video.getProperties().get("customFields");
        if (customFields == null) {
            return "";
        }
        return customFields.get(key);
    }

    /**
     * Fills the ad tag template. {device} becomes "android_app", {idfa_adid} and {rdid} become the
     * advertising ID, and {idtype} becomes "adid". {is_lat} becomes "1" or "0", and {birth},
     * {gender} and {address} take the saved survey answers, or "" when none are saved. Any other
     * {word} token is then stripped. Example: "d={device}&x={foo}" becomes "d=android_app&x=".
     */
    private String convertSsaiParam(Context context, String ssaiAdTagUrlParam) {
        SurveyInfoEntity surveyInfo = SurveyInfo.getInstance(context).loadSurveyInfo();
        String birth, gender, address, adid;
        if (surveyInfo == null) {
            birth = "";
            gender = "";
            address = "";
        } else {
            birth = surveyInfo.getData().getBirth();
            gender = surveyInfo.getData().getGender();
            address = surveyInfo.getData().getAddress();
        }
        adid = DeviceInfoUtil.getInstance().getAdidID();
        String finalAdTagUrlParam = ssaiAdTagUrlParam;

        if (ssaiAdTagUrlParam.contains("{device}")) {
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{device}", "android_app");

        }
        if (finalAdTagUrlParam.contains("{idfa_adid}")) {
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{idfa_adid}", adid);

        }
        if (finalAdTagUrlParam.contains("{rdid}")) {
            // An advertising ID of "optout" is sent as "0"; any other ID is sent as itself.
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{rdid}", DeviceInfoUtil.getInstance().getAdidID().equals("optout") ? "0" : DeviceInfoUtil.getInstance().getAdidID());

        }
        if (finalAdTagUrlParam.contains("{idtype}")) {
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{idtype}", "adid");

        }
        if (finalAdTagUrlParam.contains("{is_lat}")) {
            // is_lat is "1" exactly when the ID is "optout", which pairs with the rdid rule above.
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{is_lat}", DeviceInfoUtil.getInstance().getAdidID().equals("optout") ? "1" : "0");

        }
        if (finalAdTagUrlParam.contains("{birth}")) {
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{birth}", birth);

        }
        if (finalAdTagUrlParam.contains("{gender}")) {
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{gender}", gender);

        }
        if (finalAdTagUrlParam.contains("{address}")) {
            finalAdTagUrlParam = finalAdTagUrlParam.replace("{address}", address);
        }

        // "{" と "}" で囲まれた英数字（置換されなかったプレースホルダ）を除去する
        String lastAdTagUrlParam;
        // \w covers only letters, digits and underscore, so a token such as {a-b} stays in place;
        // the (?i) flag does not change what \w+ matches.
        Pattern pattern = Pattern.compile("(?i)\\{\\w+\\}");
        Matcher matcher = pattern.matcher(finalAdTagUrlParam);
        lastAdTagUrlParam = matcher.replaceAll("");

        return lastAdTagUrlParam;
    }
}
