/*
 * Converts ad data from the IMA SDK and from the SSAI ad model into the player's own STRAd,
 * STRAdPodInfo, STRCompanionAd and STRUniversalAdId objects, and builds IMA companion ad slots
 * from the player's slot parameters. The IMA path runs convertImaAd, which builds the ad through
 * createSTRAdFromImaAd and its private helpers for pod info, companions and universal IDs, then
 * stamps the event type and role. The SSAI path fills the same model straight from SsaiAd fields,
 * with defaults when pod data is missing. Event types and names from both sources map onto
 * STRAdEventType, with null for anything unmapped. getClickThroughUrl reads a converted ad back,
 * preferring its survey URL and otherwise searching the stored IMA ad string. The class keeps no
 * state.
 */
package jp.melrovio.streaksplayer.util;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.CompanionAd;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.UniversalAdId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.model.STRCompanionAd;
import jp.melrovio.streaksplayer.model.STRUniversalAdId;
import jp.melrovio.streaksplayer.player.CompanionAdSlotParams;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAd;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiCompanionAd;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiCompanionResource;

public class STRAdUtil {
    public static final String TAG = "STRAdUtil";

    /**
     * AdEventをSTRAdに変換する
     *
     * @param adEvent AdEvent
     * @param role    STRAdRollのインスタンス
     * @return STRAd
     */
    public static STRAd convertImaAd(AdEvent adEvent, STRAd.STRAdRoll role) {
        if (adEvent == null) {
            return null;
        }
        Ad ad;
        STRAd strAd;
        // An event without an ad still yields an empty STRAd, so callers receive the event type
        // and role.
        if (adEvent.getAd() == null) {
            ad = null;
            strAd = new STRAd();
        } else {
            ad = adEvent.getAd();
            strAd = createSTRAdFromImaAd(ad, role);
        }

        // eventタイプ設定
        STRAd.STRAdEventType eventType;
        AdEvent.AdEventType type = adEvent.getType();
        // Any IMA type without a case in convertImaEventType leaves the event type null.
        eventType = convertImaEventType(type);
        strAd.setEventType(eventType);
        // Set here as well because the empty STRAd built for an ad-less event has no role yet.
        strAd.setRole(role);
        return strAd;
    }

    /**
     * AdEventをSTRAdに変換する
     *
     * @param adEvent AdEvent
     * @param role    STRAdRollののインスタンス
     * @param podInfo AdPodInfo
     * @return STRAd
     */
    public static STRAd convertImaAd(AdEvent adEvent, STRAd.STRAdRoll role, STRAdPodInfo podInfo) {
        if (adEvent == null) {
            return null;
        }
        Ad ad;
        STRAd strAd;
        if (adEvent.getAd() == null) {
            ad = null;
            strAd = new STRAd();
        } else {
            ad = adEvent.getAd();
            strAd = createSTRAdFromImaAd(ad, role);
        }

        // podInfo設定
        STRAdPodInfo tempInfo = strAd.getAdPodInfo();
        // The IMA ad's total count, position, bumper flag and max duration are kept, but its pod
        // index and time offset are replaced by the caller's podInfo, which must be non-null
        // whenever the ad has pod info. With no ad, or no pod info on the ad, nothing is copied.
        if (tempInfo != null) {
            tempInfo.setPodIndex(podInfo.getPodIndex());
            tempInfo.setTimeOffset(podInfo.getTimeOffset());
        }
        // Writes back the same object; when tempInfo is null, pod info stays null.
        strAd.setAdPodInfo(tempInfo);

        // eventタイプ設定
        STRAd.STRAdEventType eventType;
        AdEvent.AdEventType type = adEvent.getType();
        eventType = convertImaEventType(type);
        strAd.setEventType(eventType);
        strAd.setRole(role);
        return strAd;
    }

    /**
     * AdPodInfo変換
     *
     * @param adPodInfo {@link AdPodInfo}
     * @return {@link STRAdPodInfo}
     */
    private static STRAdPodInfo convertAdPodInfo(AdPodInfo adPodInfo) {
        // Ads without pod info carry null rather than an empty STRAdPodInfo.
        if (adPodInfo == null) {
            return null;
        }

        STRAdPodInfo info = new STRAdPodInfo();
        info.setTotalAds(adPodInfo.getTotalAds());
        info.setAdPosition(adPodInfo.getAdPosition());
        info.setBumper(adPodInfo.isBumper());
        info.setMaxDuration(adPodInfo.getMaxDuration());
        info.setPodIndex(adPodInfo.getPodIndex());
        info.setTimeOffset(adPodInfo.getTimeOffset());
        return info;
    }

    /**
     * CompanionAdリストへ変換する
     *
     * @param companionAds IMAの{@link CompanionAd} リスト {@link List}
     * @return {@link STRCompanionAd} リスト
     */
    private static List<STRCompanionAd> convertCompanionAd(List<CompanionAd> companionAds) {
        // A missing or empty list yields null rather than an empty list, so callers must treat
        // null as no companions.
        if (companionAds == null || companionAds.isEmpty()) {
            return null;
        }
        List<STRCompanionAd> strCompanionAds = new ArrayList<>();
        int max = companionAds.size();
        for (int i = 0; i < max; i++) {
            CompanionAd companionAd = companionAds.get(i);
            // Null entries are dropped, so the result can be shorter than the input; click-through
            // and static resource stay unset on this IMA path.
            if (companionAd != null) {
                STRCompanionAd ad = new STRCompanionAd();
                ad.setResourceValue(companionAd.getResourceValue());
                ad.setApiFramework(companionAd.getApiFramework());
                ad.setWidth(companionAd.getWidth());
                ad.setHeight(companionAd.getHeight());
                strCompanionAds.add(ad);
            }
        }
        return strCompanionAds;
    }

    /**
     * IMAのイベントタイプをSTRAdEventTypeに変換する
     *
     * @param eventType IMAのイベントタイプ
     * @return STRAdEventType
     */
    public static STRAd.STRAdEventType convertImaEventType(AdEvent.AdEventType eventType) {
        // Stays null for any IMA type not listed, via the default branch; eventType itself must be
        // non-null, since switching on a null enum throws NullPointerException.
        STRAd.STRAdEventType strEventType = null;
        switch (eventType) {
            case AD_BREAK_READY:
                strEventType = STRAd.STRAdEventType.AD_BREAK_READY;
                break;
            case AD_BREAK_FETCH_ERROR:
                strEventType = STRAd.STRAdEventType.AD_BREAK_FETCH_ERROR;
                break;
            case AD_BREAK_STARTED:
                strEventType = STRAd.STRAdEventType.AD_BREAK_STARTED;
                break;
            case AD_BREAK_ENDED:
                strEventType = STRAd.STRAdEventType.AD_BREAK_ENDED;
                break;
            case AD_PERIOD_STARTED:
                strEventType = STRAd.STRAdEventType.AD_PERIOD_STARTED;
                break;
            case AD_PERIOD_ENDED:
                strEventType = STRAd.STRAdEventType.AD_PERIOD_ENDED;
                break;
            case CLICKED:
                strEventType = STRAd.STRAdEventType.CLICKED;
                break;
            case COMPLETED:
                strEventType = STRAd.STRAdEventType.COMPLETED;
                break;
            case FIRST_QUARTILE:
                strEventType = STRAd.STRAdEventType.FIRST_QUARTILE;
                break;
            case LOG:
                strEventType = STRAd.STRAdEventType.LOG;
                break;
            case PAUSED:
                strEventType = STRAd.STRAdEventType.PAUSED;
                break;
            case RESUMED:
                strEventType = STRAd.STRAdEventType.RESUMED;
                break;
            case SKIPPED:
                strEventType = STRAd.STRAdEventType.SKIPPED;
                break;
            case STARTED:
                strEventType = STRAd.STRAdEventType.STARTED;
                break;
            case ALL_ADS_COMPLETED:
                strEventType = STRAd.STRAdEventType.ALL_ADS_COMPLETED;
                break;
            case CUEPOINTS_CHANGED:
                strEventType = STRAd.STRAdEventType.CUEPOINTS_CHANGED;
                break;
            case CONTENT_PAUSE_REQUESTED:
                strEventType = STRAd.STRAdEventType.CONTENT_PAUSE_REQUESTED;
                break;
            case CONTENT_RESUME_REQUESTED:
                strEventType = STRAd.STRAdEventType.CONTENT_RESUME_REQUESTED;
                break;
            case LOADED:
                strEventType = STRAd.STRAdEventType.LOADED;
                break;
            case AD_PROGRESS:
                strEventType = STRAd.STRAdEventType.AD_PROGRESS;
                break;
            case AD_BUFFERING:
                strEventType = STRAd.STRAdEventType.AD_BUFFERING;
                break;
            case SKIPPABLE_STATE_CHANGED:
                strEventType = STRAd.STRAdEventType.SKIPPABLE_STATE_CHANGED;
                break;
            case THIRD_QUARTILE:
                strEventType = STRAd.STRAdEventType.THIRD_QUARTILE;
                break;
            case TAPPED:
                strEventType = STRAd.STRAdEventType.TAPPED;
                break;
            case MIDPOINT:
                strEventType = STRAd.STRAdEventType.MIDPOINT;
                break;
            case ICON_TAPPED:
                strEventType = STRAd.STRAdEventType.ICON_TAPPED;
                break;
            default:
                break;
        }
        return strEventType;
    }

    /**
     * create STRAd from SsaiAd
     *
     * @param eventType event type
     * @param role      {@link jp.melrovio.streaksplayer.model.STRAd.STRAdRoll}
     * @param ad        {@link SsaiAd}
     * @return STRAd
     */
    public static STRAd convertSSAIAd(STRAd.STRAdEventType eventType, STRAd.STRAdRoll role, SsaiAd ad) {
        if (ad == null) {
            return null;
        }
        STRAd result = new STRAd();
        result.setEventType(eventType);
        result.setRole(role);
        result.setAdId(ad.adId);
        result.setCreativeId(ad.creativeId);
        result.setCreativeAdId(ad.creativeAdId);
        result.setAdSystem(ad.adSystem);
        result.setTitle(ad.title);
        result.setDuration(ad.duration);

        // Pod info is always created on the SSAI path, unlike the IMA path where it may be null.
        STRAdPodInfo podInfo = new STRAdPodInfo();
        if (ad.adPodInfo != null) {
            podInfo.setTotalAds(ad.adPodInfo.totalAds);
            podInfo.setAdPosition(ad.adPodInfo.adPosition);
            podInfo.setMaxDuration(ad.adPodInfo.maxDuration);
        } else {
            podInfo.setTotalAds(1);
            podInfo.setAdPosition(1);
            podInfo.setMaxDuration(ad.duration);
        }
        // The index is 0 only for an ad at offset 0 and 1 for every other offset, so offsets 30
        // and 600 both give pod index 1.
        if (ad.timeOffset == 0) {
            podInfo.setPodIndex(0);
        } else {
            podInfo.setPodIndex(1);
        }
        podInfo.setTimeOffset(ad.timeOffset);
        result.setAdPodInfo(podInfo);
        SsaiCompanionAd[] companions = ad.companions;
        // A null or empty companions array leaves the ad's companion list unset rather than empty.
        if (companions != null && companions.length != 0) {
            List<STRCompanionAd> companionAds = new ArrayList<>();
            for (SsaiCompanionAd companion : companions) {
                if (companion == null) {
                    continue;
                }
                STRCompanionAd companionAd = new STRCompanionAd();
                SsaiCompanionResource r = companion.resource;
                if (r != null) {
                    // Unparsable sizes come back as -1 and, like zero, are not set; for example
                    // "300" sets width 300, while "abc" or null leaves width unset.
                    int width = convertString(r.width);
                    if (width > 0) {
                        companionAd.setWidth(width);
                    }
                    int height = convertString(r.height);
                    if (height > 0) {
                        companionAd.setHeight(height);
                    }
                }
                // Click-through and static resource are copied whether or not the companion has a
                // resource.
                companionAd.setCompanionClickThrough(companion.clickThroughUrl);
                companionAd.setStaticResource(companion.staticResource);
                companionAds.add(companionAd);
            }
            result.setCompanionsAds(companionAds);
        }
        return result;
    }

    public static STRAd.STRAdEventType convertSsaiEventType(String eventName) {
        if (eventName == null) {
            return null;
        }
        // Names are matched exactly and case-sensitively; "impression" maps to IMPRESSION, which
        // convertImaEventType never produces, and any other name maps to null.
        return switch (eventName) {
            case "start" ->
                    STRAd.STRAdEventType.STARTED;
            case "firstQuartile" ->
                    STRAd.STRAdEventType.FIRST_QUARTILE;
            case "midpoint" ->
                    STRAd.STRAdEventType.MIDPOINT;
            case "thirdQuartile" ->
                    STRAd.STRAdEventType.THIRD_QUARTILE;
            case "complete" ->
                    STRAd.STRAdEventType.COMPLETED;
            case "impression" ->
                    STRAd.STRAdEventType.IMPRESSION;
            default -> null;
        };
    }

    /**
     * Returns -1 for any unparsable input, including null, for which Integer.parseInt also throws
     * NumberFormatException; callers accept only values above zero.
     */
    private static int convertString(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * universalAdId配列変換
     *
     * @param universalAdIds {@link UniversalAdId}配列
     * @return {@link STRUniversalAdId}配列
     */
    private static STRUniversalAdId[] convertUniversalAdId(UniversalAdId[] universalAdIds) {
        if (universalAdIds == null) {
            return null;
        }
        // 要素数を定義
        STRUniversalAdId[] strAdIds = new STRUniversalAdId[universalAdIds.length];
        for (int i = 0; i < universalAdIds.length; i++) {
            UniversalAdId targetId = universalAdIds[i];
            // A null entry leaves a null slot at the same index, so the output keeps the input's
            // length and positions.
            if (targetId != null) {
                // convert to STRUniversalAdId
                STRUniversalAdId adId = new STRUniversalAdId();
                adId.setAdIdRegistry(targetId.getAdIdRegistry());
                adId.setAdIdValue(targetId.getAdIdValue());
                // set to Ad array
                strAdIds[i] = adId;
            }
        }
        return strAdIds;
    }

    /**
     * 広告Adタイプから個別パラメータ作成
     *
     * @param ad   {@link Ad}
     * @param role {@link jp.melrovio.streaksplayer.model.STRAd.STRAdRoll}
     * @return {@link STRAd}
     */
    public static STRAd createSTRAdFromImaAd(Ad ad, STRAd.STRAdRoll role) {
        if (ad == null) {
            return null;
        }
        STRAd strAd = new STRAd();
        // Role
        strAd.setRole(role);
        // adId
        strAd.setAdId(ad.getAdId());
        // creative id
        strAd.setCreativeId(ad.getCreativeId());
        // creative ad id
        strAd.setCreativeAdId(ad.getCreativeAdId());
        // universal ad id
        STRUniversalAdId[] adIds = convertUniversalAdId(ad.getUniversalAdIds());
        // The single value and registry fields below come from the first source ID and are null
        // when the ID array is missing or empty.
        strAd.setUniversalAdIds(adIds);
        // universal ad id value
        strAd.setUniversalAdIdValue(adIds == null || adIds.length == 0 ? null : ad.getUniversalAdIds()[0].getAdIdValue());
        // universal ad id registry
        strAd.setUniversalAdIdRegistry(adIds == null || adIds.length == 0 ? null : ad.getUniversalAdIds()[0].getAdIdRegistry());
        // adSystem
        strAd.setAdSystem(ad.getAdSystem());
        // adWrapperId配列
        strAd.setAdWrapperIds(ad.getAdWrapperIds());
        // adWrapperSystem配列
        strAd.setAdWrapperSystems(ad.getAdWrapperSystems());
        // adWrapperCreativeId配列
        strAd.setAdWrapperCreativeIds(ad.getAdWrapperCreativeIds());
        // linear
        strAd.setLinear(ad.isLinear());
        // skippable
        strAd.setSkippable(ad.isSkippable());
        // skipTimeOffset
        strAd.setSkipTimeOffset(ad.getSkipTimeOffset());
        // uiDisabled
        strAd.setUiDisabled(ad.isUiDisabled());
        // description
        strAd.setDescription(ad.getDescription());
        // title
        strAd.setTitle(ad.getTitle());
        // content type
        strAd.setContentType(ad.getContentType());
        // advertiserName
        strAd.setAdvertiserName(ad.getAdvertiserName());
        // surveyUrl
        strAd.setSurveyUrl(ad.getSurveyUrl());
        // deal id
        strAd.setDealId(ad.getDealId());
        // width
        strAd.setWidth(ad.getWidth());
        // height
        strAd.setHeight(ad.getHeight());
        // vastMediaWidth
        strAd.setVastMediaWidth(ad.getVastMediaWidth());
        // vastMediaHeight
        strAd.setVastMediaHeight(ad.getVastMediaHeight());
        // vastMediaBitrate
        strAd.setVastMediaBitrate(ad.getVastMediaBitrate());
        // traffickingParameters
        strAd.setTraffickingParameters(ad.getTraffickingParameters());
        // duration
        strAd.setDuration(ad.getDuration());
        // adPodInfo
        strAd.setAdPodInfo(convertAdPodInfo(ad.getAdPodInfo()));
        // companionAds
        strAd.setCompanionsAds(convertCompanionAd(ad.getCompanionAds()));
        // 広告のIMAの内部パラメータ文字列(デバッグ用)
        strAd.setAdString(ad.toString());

        // The ad string set just above is what getClickThroughUrl later searches for a
        // clickThroughUrl entry.
        return strAd;
    }

    /**
     * 広告文字列からClickTrough URLを取得する
     *
     * @param strAd 広告パラメータ
     * @return 広告URL
     */
    public static String getClickThroughUrl(STRAd strAd) {
        // Captures the text after "clickThroughUrl=", ignoring case, up to the next comma or
        // whitespace; for example "clickThroughUrl=abc, title=t" yields "abc". strAd must be
        // non-null.
        final Pattern urlPattern = Pattern.compile("clickThroughUrl=([^,\\s]+)", Pattern.CASE_INSENSITIVE);
        // まず「surveyUrl」パラメータを確認
        String tempUrl = strAd.getSurveyUrl();
        // A non-blank survey URL takes priority over any click-through URL; a blank one falls
        // through to the search.
        if (tempUrl != null && !tempUrl.isBlank()) {
            return tempUrl;
        }
        // clickThroughUrlを取得する
        tempUrl = strAd.getAdString();
        if (tempUrl != null) {
            Matcher matcher = urlPattern.matcher(tempUrl);
            // Only the first match is returned; no match, or no ad string, gives null.
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    public static List<CompanionAdSlot> getCompanionAdSlots(List<CompanionAdSlotParams> slotParams) {
        if (slotParams == null || slotParams.isEmpty()) {
            // Returns the shared immutable empty list, so callers must not add to the result.
            return Collections.emptyList();
        }
        final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        final List<CompanionAdSlot> slots = new ArrayList<>();
        for (int i = 0, l = slotParams.size(); i < l; i++) {
            final CompanionAdSlotParams slot = slotParams.get(i);
            if (slot == null) {
                continue;
            }
            final CompanionAdSlot _slot = sdkFactory.createCompanionAdSlot();
            _slot.setContainer(slot.getCompanionAdSlot());
            // Integer.MAX_VALUE in the params stands for WRAP_CONTENT; any other value is passed
            // through unchanged.
            int widthSize = slot.getWidth() == Integer.MAX_VALUE
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : slot.getWidth();
            int heightSize = slot.getHeight() == Integer.MAX_VALUE
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : slot.getHeight();
            _slot.setSize(widthSize, heightSize);
            // A slot whose params have no listener when the slot is built gets no click listener
            // at all.
            if (slot.getListener() != null) {
                _slot.addClickListener(() -> {
                            // The listener is read from the params again when the click happens,
                            // and a null result at that point skips the call.
                            final CompanionAdSlotParams.Listener listener = slot.getListener();
                            if (listener != null) {
                                listener.onCompanionAdClick();
                            }
                        }
                );
            }
            slots.add(_slot);
        }
        return slots;
    }
}
