/*
 * Fills placeholder tokens in ad tag URLs with device, profile and video values, and builds the
 * parameter map for a DAI stream request. Both convertAdUrl and getDaiRequestStreamAdTagParams
 * route their strings through convertUrl, which reads the saved survey profile, the advertising ID
 * and playerParams.videoRefId. init must be called first because it stores the VideoHelper used to
 * find the ad category.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import jp.co.zenneno.videoplayerlib.data.entities.SurveyInfoEntity;
import jp.co.zenneno.videoplayerlib.data.models.AdUriInfo;
import jp.co.zenneno.videoplayerlib.data.models.AppConfig;
import jp.co.zenneno.videoplayerlib.data.models.SurveyInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerUrlConverter;
import jp.co.zenneno.videoplayerlib.utils.DeviceInfoUtil;

public class ConcretePlayerUrlConverter extends BasePlayerUrlConverter {
    protected VideoHelper videoHelper;
    private static final String DESCRIPTION_URL = "https://www.description.example/ad/";

    private static final String REFERRER_URL = "https://www.referrer.example/ad/";
    private static final String KEY_CORRELATOR = "correlator";

    private static final String DAI_CUSTOM_PARAMS_KEY = "cust_params";

    private static final String DAI_AH_KEY = "dai-ah";
    private static final String DAI_AH_VALUE = "1";

    private static final String DAI_IU_KEY = "iu";

    private static final String DAI_SR = "dai-sr";
    /**
     * OS 7以下. 10分
     */
    private static final String DAI_SR_VALUE_OS_7_LESS_EQUAL = ":600000";

    /**
     * OS 8以上. 20分
     */
    private static final String DAI_SR_VALUE_OS_8_GREATER_EQUAL = ":1200000";

    @Override
    public void init(VideoPlayerParams playerParams, VideoHelper videoHelper) {
        super.init(playerParams, videoHelper);
        this.videoHelper = videoHelper;
    }

    @Override
    public String convertAdUrl(Context context, String url) {
        return convertUrl(context, url);
    }

    /**
     * Returns dai-ah=1, iu and dai-sr, plus cust_params only when its converted value is
     * non-empty; iu is always present, even as an empty string, and sr is passed through
     * unchanged.
     */
    public Map<String, String> getDaiRequestStreamAdTagParams(Context context, String sr) {
        Map<String, String> params = new HashMap<>();
        String category = videoHelper.getAdCategory();
        // The iu and custom parameter templates come from the AdUriInfo for the video's ad
        // category, and each goes through the same token replacement as ad URLs.
        AdUriInfo adUriInfo = AppConfig.getInstance().getAdUri(category);
        String daiIu = adUriInfo.getMidDaiIuParam();
        String daiCustomParams = adUriInfo.getMidDaiCustomParams();
        daiIu = convertUrl(context, daiIu);
        daiCustomParams = convertUrl(context, daiCustomParams);
        params.put(DAI_AH_KEY, DAI_AH_VALUE);
        params.put(DAI_IU_KEY, daiIu);
        if(!TextUtils.isEmpty(daiCustomParams)) {
            params.put(DAI_CUSTOM_PARAMS_KEY, daiCustomParams);
        }
        params.put(DAI_SR, sr);
        return params;
    }

    private String convertUrl(Context context, String urlString) {
        // Null or empty input returns an empty string before any profile or device lookup.
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }
        // Without saved survey info the birth, gender and address tokens are replaced with empty
        // strings.
        SurveyInfoEntity surveyInfoEntity = SurveyInfo.getInstance(context).loadSurveyInfo();
        String birth = surveyInfoEntity == null ? "" : surveyInfoEntity.getData().getBirth();
        String gender = surveyInfoEntity == null ? "" : surveyInfoEntity.getData().getGender();
        String address = surveyInfoEntity == null ? "" : surveyInfoEntity.getData().getAddress();
        String adid = DeviceInfoUtil.getInstance().getAdidID();

        // Replacements run in the order written, each working on the result of the one before.
        if (urlString.contains("{device}")) {
            urlString = urlString.replace("{device}", "android_app");
        }
        if (urlString.contains("[referrer_url]")) {
            urlString = urlString.replace("[referrer_url]", REFERRER_URL);
        }
        if (urlString.contains("{pageUrl}")) {
            urlString = urlString.replace("{pageUrl}", REFERRER_URL);
        }
        if (urlString.contains("[description_url]")) {
            urlString = urlString.replace("[description_url]", DESCRIPTION_URL);
        }
        if (urlString.contains("{pod}")) {
            urlString = urlString.replace("{pod}", "1");
        }
        if (urlString.contains("{pmxd}")) {
            urlString = urlString.replace("{pmxd}", "");
        }
        // A new random number from 0 to 999999998 fills [timestamp] on each call, so two
        // conversions of the same URL normally differ.
        Random rd = new Random();
        String timestamp = String.valueOf(rd.nextInt(999999999));
        if (urlString.contains("[timestamp]")) {
            urlString = urlString.replace("[timestamp]", timestamp);
        }
        // An advertising ID of "optout" turns {rdid} into "0" and {is_lat} into "1"; any other ID
        // is inserted as-is and {is_lat} becomes "0".
        if (urlString.contains("{rdid}")) {
            urlString = urlString.replace("{rdid}", DeviceInfoUtil.getInstance().getAdidID().equals("optout") ? "0" : DeviceInfoUtil.getInstance().getAdidID());
        }
        if (urlString.contains("{idtype}")) {
            urlString = urlString.replace("{idtype}", "adid");
        }
        if (urlString.contains("{is_lat}")) {
            urlString = urlString.replace("{is_lat}", DeviceInfoUtil.getInstance().getAdidID().equals("optout") ? "1" : "0");
        }
        if (urlString.contains("{device}")) {
            urlString = urlString.replace("{device}", "android_app");
        }
        // Unlike {rdid}, {idfa_adid} receives the raw ID even when it is "optout".
        if (urlString.contains("{idfa_adid}")) {
            urlString = urlString.replace("{idfa_adid}", adid);
        }
        if (urlString.contains("{refId}")) {
            // {refId} is filled from playerParams, which init passes to the base class.
            urlString = urlString.replace("{refId}", playerParams.videoRefId);
        }
        if (urlString.contains("{birth}")) {
            urlString = urlString.replace("{birth}", birth);
        }
        if (urlString.contains("{gender}")) {
            urlString = urlString.replace("{gender}", gender);
        }
        if (urlString.contains("{address}")) {
            urlString = urlString.replace("{address}", address);
        }
        // 置換されなかったプレースホルダーを除去する
        urlString = urlString.replaceAll("(?i)\\{\\w+\\}", "");
        // After the replaceAll, any leftover curly-brace word token is gone, e.g. "a={foo}&b=1"
        // returns as "a=&b=1"; square-bracket tokens not matched above stay in place.
        return urlString;
    }
}
