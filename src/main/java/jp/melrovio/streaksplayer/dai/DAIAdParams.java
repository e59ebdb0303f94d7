/*
 * Collects ad options through chained setters that each store one value and return this, and
 * same-package code reads the package-private fields directly. DAIUtil turns them into an
 * AdParams, applies the nullable settings fields to an ImaSdkSettings and picks an ad tag URL, and
 * STRDAIPlayer.Builder requires an instance before build.
 */
package jp.melrovio.streaksplayer.dai;

import androidx.media3.common.AdViewProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.player.AdsRenderingSettings;
import jp.melrovio.streaksplayer.player.CompanionAdSlotParams;
import jp.melrovio.streaksplayer.player.STRPalConsentSettings;
import jp.melrovio.streaksplayer.player.STRPalNonceParams;

@SuppressWarnings("unused")
public class DAIAdParams {

    /**
     * Takes precedence in DAIUtil.selectAdTagUrl: any non-empty value is returned before csaiAds
     * is examined.
     */
    String adUri;
    /**
     * Used for the ad tag only when adUri is empty; selectAdTagUrl returns the src of the first
     * enabled entry whose type flag is 1.
     */
    List<STRCSAIAd> csaiAds;
    AdViewProvider adViewProvider;
    AdsRenderingSettings adsRenderingSettings;
    STRPalNonceParams nonceParams;
    STRPalConsentSettings palConsentSettings;

    /*
     * ImaSdkSetting-derived params
     */

    Boolean autoPlayAdBreaks = null;
    /**
     * Boxed and null by default so setImaSdkSettingParams can tell an unset option from false or
     * zero, leaving the ImaSdkSettings value untouched for null. The boolean setters autobox, so
     * once called the field can't return to null, while maxRedirects takes an Integer and can be
     * reset with null.
     */
    Boolean debugMode = null;
    Map featureFlags = null;
    String language = null;
    Integer maxRedirects = null;
    String playerType = null;
    String playerVersion = null;
    String ppid = null;
    Boolean restrictToCustomPlayer = null;
    String sessionId = null;

    /**
     * Empty rather than null by default, so convertAdParams hands AdParams a list even when no
     * slots were configured.
     */
    List<CompanionAdSlotParams> companionAdSlotParams = Collections.emptyList();

    boolean skipPreRoll = false;

    /**
     * Created here because no setter in this class replaces it, giving convertAdParams a non-null
     * instance to pass on.
     */
    public DAIAdParams() {
        adsRenderingSettings = new AdsRenderingSettings();
    }

    public DAIAdParams FeatureFlags(Map<String, String> featureFlags) {
        this.featureFlags = featureFlags;
        return this;
    }

    public DAIAdParams adLayout(AdViewProvider adViewProvider) {
        this.adViewProvider = adViewProvider;
        return this;
    }

    public DAIAdParams adUri(String adUri) {
        this.adUri = adUri;
        return this;
    }

    public DAIAdParams autoPlayAdBreaks(boolean autoPlayAdBreaks) {
        this.autoPlayAdBreaks = autoPlayAdBreaks;
        return this;
    }

    public DAIAdParams companionAdSlotParams(List<CompanionAdSlotParams> companionAdSlotParams) {
        this.companionAdSlotParams = companionAdSlotParams;
        return this;
    }

    public DAIAdParams csaiAds(List<STRCSAIAd> csaiAds) {
        this.csaiAds = csaiAds;
        return this;
    }

    public DAIAdParams debugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public DAIAdParams language(String language) {
        this.language = language;
        return this;
    }

    public DAIAdParams maxRedirects(Integer maxRedirects) {
        this.maxRedirects = maxRedirects;
        return this;
    }

    public DAIAdParams nonceParams(STRPalNonceParams nonceParams) {
        this.nonceParams = nonceParams;
        return this;
    }

    public DAIAdParams palConsentSettings(STRPalConsentSettings palConsentSettings) {
        this.palConsentSettings = palConsentSettings;
        return this;
    }

    public DAIAdParams playerType(String playerType) {
        this.playerType = playerType;
        return this;
    }

    public DAIAdParams playerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
        return this;
    }

    public DAIAdParams ppid(String ppid) {
        this.ppid = ppid;
        return this;
    }

    public DAIAdParams restrictToCustomPlayer(boolean restrictToCustomPlayer) {
        this.restrictToCustomPlayer = restrictToCustomPlayer;
        return this;
    }

    public DAIAdParams sessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public DAIAdParams skipPreRoll(boolean skipPreRoll) {
        this.skipPreRoll = skipPreRoll;
        return this;
    }
}
