/*
 * Builds the pre-roll ad cue point on the player's video when the app configuration gives a
 * pre-roll ad URL for the video's ad category, and can clear the video's cue points. init must run
 * first, since it stores the VideoHelper that the URL lookup and the live/VOD choice rely on.
 * makePreRollCuePoint consults getPreRollAdUrl and writes into the cue point list of
 * playerParams.video.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.text.TextUtils;

import com.brightcove.player.model.CuePoint;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

import jp.co.zenneno.videoplayerlib.data.models.AdUriInfo;
import jp.co.zenneno.videoplayerlib.data.models.AppConfig;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;
import jp.co.zenneno.videoplayerlib.player.playerlogic.base.BasePlayerCuePoint;

public class ConcretePlayerCuePoint extends BasePlayerCuePoint {
    private VideoHelper videoHelper;
    private static final String STR_CUE_POINT_TYPE = "ad";

    private static final String STR_PROPERTY_KEY_AD_TYPE = "ad_type";

    /**
     * The enum's toString names become the ad_type property value, e.g. "PREROLL_LIVE".
     */
    public enum AdType {
        PREROLL_VOD,
        PREROLL_LIVE,
    }

    @Override
    public void init(VideoPlayerParams playerParams, VideoHelper videoHelper) {
        super.init(playerParams, videoHelper);
        this.videoHelper = videoHelper;
    }

    @Override
    public void makePreRollCuePoint() {
        // No cue point is added when no pre-roll URL is configured, and the existing list is left
        // untouched.
        if (TextUtils.isEmpty(getPreRollAdUrl())) {
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        // 生放送、VODを判断してプロパティを入れる
        properties.put(STR_PROPERTY_KEY_AD_TYPE, (videoHelper.isLiveVideo()) ? AdType.PREROLL_LIVE.toString() : AdType.PREROLL_VOD.toString());

        CuePoint cuePoint = new CuePoint(CuePoint.PositionType.BEFORE, STR_CUE_POINT_TYPE, properties);

        // The pre-roll always occupies index 0: an empty list gets it appended, otherwise the
        // first entry is overwritten, so [A, B] becomes [preroll, B].
        if (playerParams.video.getCuePoints().size() <= 0) {
            playerParams.video.getCuePoints().add(cuePoint);
        } else {
            playerParams.video.getCuePoints().set(0, cuePoint);
        }
    }

    @Override
    public void removeCuePoints() {
        Video video = playerParams.video;
        if (video.getCuePoints().isEmpty()) {
            return;
        }
        video.getCuePoints().clear();

        playerParams.video = video;
    }

    /**
     * プレロールアドUrlを取得します。
     */
    @Override
    public String getPreRollAdUrl() {
        String adUri = "";

        String category = videoHelper.getAdCategory();
        AdUriInfo adUriInfo;
        // Any NullPointerException in the lookup, such as a category with no AdUriInfo, is caught
        // and yields an empty string, which makePreRollCuePoint treats as no ad.
        try {
            adUriInfo = AppConfig.getInstance().getAdUri(category);

            if (videoHelper.isLiveVideo()) {
                adUri = adUriInfo.getPreLiveAdUri();
            } else {
                adUri = adUriInfo.getPreVodAdUri();
            }

            if (TextUtils.isEmpty(adUri)) {
                return ""; // アドUrlなし
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        }
        return adUri;
    }

}
