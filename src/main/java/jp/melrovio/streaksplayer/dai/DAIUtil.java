/*
 * Static helpers that turn DAIAdParams and DAIUriParams into what the IMA integration consumes: an
 * AdParams, an ImaUriBuilder and populated ImaSdkSettings. CSAI entries are split by type flag:
 * selectAdTagUrl looks for flag 1 entries when adUri is empty, and selectEnableAds keeps flag 0
 * entries with offset type 0. The builder and settings helpers copy only non-null values, so
 * defaults held by the target object survive whenever a field was never set.
 */
package jp.melrovio.streaksplayer.dai;

import android.text.TextUtils;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.ext.ima.ImaUriBuilder;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.player.AdParams;
import jp.melrovio.streaksplayer.util.STRUtil;

public class DAIUtil {

    /**
     * Copies the layout, companion slots, rendering settings, PAL settings and language, and
     * requests ad event callbacks unconditionally; the other settings fields are applied
     * separately by setImaSdkSettingParams.
     */
    public static AdParams convertAdParams(DAIAdParams daiAdParams) {
        return new AdParams()
                .adLayout(daiAdParams.adViewProvider)
                .companionAdSlots(daiAdParams.companionAdSlotParams)
                .adsRenderingSettings(daiAdParams.adsRenderingSettings)
                .needAdEventCallback(true)
                .nonceParams(daiAdParams.nonceParams)
                .palConsentSettings(daiAdParams.palConsentSettings)
                .language(daiAdParams.language)
                ;
    }

    /**
     * Each non-null getter value is copied with its matching setter, so a null field leaves the
     * builder's default; format is first mapped through STRUtil.convertContentTypeRev.
     */
    public static ImaUriBuilder makeUriBuilder(DAIUriParams params) {
        ImaUriBuilder builder = new ImaUriBuilder();

        if (params.getAdTagParameters() != null) {
            builder.setAdTagParameters(params.getAdTagParameters());
        }
        if (params.getAdsId() != null) {
            builder.setAdsId(params.getAdsId());
        }
        if (params.getApiKey() != null) {
            builder.setApiKey(params.getApiKey());
        }
        if (params.getAssetKey() != null) {
            builder.setAssetKey(params.getAssetKey());
        }
        if (params.getAuthToken() != null) {
            builder.setAuthToken(params.getAuthToken());
        }
        if (params.getContentSourceId() != null) {
            builder.setContentSourceId(params.getContentSourceId());
        }
        if (params.getContentUrl() != null) {
            builder.setContentUrl(params.getContentUrl());
        }
        if (params.getFormat() != null) {
            builder.setFormat(STRUtil.convertContentTypeRev(params.getFormat()));
        }
        if (params.getLoadVideoTimeoutMs() != null) {
            builder.setLoadVideoTimeoutMs(params.getLoadVideoTimeoutMs());
        }
        if (params.getManifestSuffix() != null) {
            builder.setManifestSuffix(params.getManifestSuffix());
        }
        if (params.getStreamActivityMonitorId() != null) {
            builder.setStreamActivityMonitorId(params.getStreamActivityMonitorId());
        }
        if (params.getVideoId() != null) {
            builder.setVideoId(params.getVideoId());
        }

        return builder;
    }

    /**
     * Returns null when adParams is null or nothing matches. TextUtils.isEmpty treats null and the
     * empty string alike, so either falls through to csaiAds. Example: with adUri empty and
     * csaiAds of [A flag 1 disabled, B flag 0 enabled, C flag 1 enabled], A fails the enable
     * check, B the flag check, and C's src is returned.
     */
    public static String selectAdTagUrl(DAIAdParams adParams) {
        if (adParams == null) {
            return null;
        }
        if (!TextUtils.isEmpty(adParams.adUri)) {
            return adParams.adUri;
        }
        if (adParams.csaiAds != null && !adParams.csaiAds.isEmpty()) {
            // obtain first 'Ad Tag URL'
            List<STRCSAIAd> infoList = adParams.csaiAds;
            for (STRCSAIAd info : infoList) {
                if (info.getTypeFlg() == 1 &&
                        info.isEnable()) {
                    return info.getSrc();
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list in input order holding the non-null entries that are enabled with type
     * flag 0 and offset type 0; null or empty input yields Collections.emptyList(), which can't be
     * modified. Example: [X flag 0 offset 0 enabled, null, Y flag 0 offset 1 enabled] yields [X].
     */
    public static List<STRCSAIAd> selectEnableAds(List<STRCSAIAd> csaiAds) {
        if (csaiAds == null || csaiAds.isEmpty()) {
            return Collections.emptyList();
        }
        List<STRCSAIAd> filtered = new ArrayList<>();
        for (STRCSAIAd filterTarget : csaiAds) {
            if (filterTarget != null
                    && filterTarget.getTypeFlg() == 0
                    && filterTarget.isEnable()
                    && filterTarget.getOffsetType() == 0) {
                filtered.add(filterTarget);
            }
        }
        return filtered;
    }

    /**
     * Mutates and returns the same ImaSdkSettings instance so the call can be chained; each null
     * field in imaAdParams is skipped, keeping whatever value the settings already held.
     */
    public static ImaSdkSettings setImaSdkSettingParams(
            ImaSdkSettings imaSdkSettings, DAIAdParams imaAdParams) {
        Boolean autoPlayAdBreaks = imaAdParams.autoPlayAdBreaks;
        if (autoPlayAdBreaks != null) {
            imaSdkSettings.setAutoPlayAdBreaks(autoPlayAdBreaks);
        }
        Boolean debugMode = imaAdParams.debugMode;
        if (debugMode != null) {
            imaSdkSettings.setDebugMode(debugMode);
        }
        Map featureFlags = imaAdParams.featureFlags;
        if (featureFlags != null) {
            imaSdkSettings.setFeatureFlags(featureFlags);
        }
        String language = imaAdParams.language;
        if (language != null) {
            imaSdkSettings.setLanguage(language);
        }
        Integer maxRedirects = imaAdParams.maxRedirects;
        if (maxRedirects != null) {
            imaSdkSettings.setMaxRedirects(maxRedirects);
        }
        String playerType = imaAdParams.playerType;
        if (playerType != null) {
            imaSdkSettings.setPlayerType(playerType);
        }
        String playerVersion = imaAdParams.playerVersion;
        if (playerVersion != null) {
            imaSdkSettings.setPlayerVersion(playerVersion);
        }
        String ppid = imaAdParams.ppid;
        if (ppid != null) {
            imaSdkSettings.setPpid(ppid);
        }
        Boolean restrictToCustomPlayer = imaAdParams.restrictToCustomPlayer;
        if (restrictToCustomPlayer != null) {
            imaSdkSettings.setRestrictToCustomPlayer(restrictToCustomPlayer);
        }
        String sessionId = imaAdParams.sessionId;
        if (sessionId != null) {
            imaSdkSettings.setSessionId(sessionId);
        }

        return imaSdkSettings;
    }
}
