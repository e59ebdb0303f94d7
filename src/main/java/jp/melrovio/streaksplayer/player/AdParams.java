package jp.melrovio.streaksplayer.player;

import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.media3.common.AdViewProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCSAIAd;

/**
 * A class that handles streaks ADParams.
 */
@SuppressWarnings("unchecked")
public class AdParams {
    public static final String TAG = "AdParams";
    public static final boolean DEBUG = false;

    /**
     * 10000 ms is the default for adChangeTimeoutMillis.
     */
    public static final int DEFAULT_PRELOAD_TIMEOUT_MILLIS = 10000;
    public static final int DEFAULT_VAST_LOAD_TIMEOUT_MILLIS = 5000;
    /**
     * Size used by the one-argument companionAdSlot overload: 300 x 250.
     */
    public static final int DEFAULT_COMPANION_AD_WIDTH = 300;
    public static final int DEFAULT_COMPANION_AD_HEIGHT = 250;
    /**
     * Values for reuseMode. REUSE_MODE has only source retention and reuseMode(int) is not
     * annotated with it, so any int is accepted and stored.
     */
    public static final int REUSE_NEVER = 0;
    public static final int REUSE_ONCE_IF_REWIND_START_POS = 1;
    public static final int REUSE_EVERY_TIME = 2;
    @IntDef({REUSE_NEVER, REUSE_ONCE_IF_REWIND_START_POS, REUSE_EVERY_TIME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface REUSE_MODE {
    }

    String ssaiAdBaseUrl;

    String adUri;

    List<STRCSAIAd> csaiAds;

    /**
     * Starts as an immutable empty list, so the companion getters and toString can call isEmpty
     * and toArray before any slot is set.
     */
    List<CompanionAdSlotParams> companionAdSlots = Collections.emptyList();

    AdViewProvider adLayout;

    int vastLoadTimeoutMillis = DEFAULT_VAST_LOAD_TIMEOUT_MILLIS;

    /**
     * Set through preloadTimeoutMillis(int) and read through getAdChangeTimeoutMillis(); the names
     * differ.
     */
    int adChangeTimeoutMillis = DEFAULT_PRELOAD_TIMEOUT_MILLIS;

    /**
     * Preroll and postroll default to the VAST load timeout (5000 ms), not the 10000 ms preload
     * default.
     */
    int prerollTimeoutMillis = DEFAULT_VAST_LOAD_TIMEOUT_MILLIS;

    int postrollTimeoutMillis = DEFAULT_VAST_LOAD_TIMEOUT_MILLIS;

    boolean playAdBeforeStartPosition = true;

    int reuseMode = REUSE_EVERY_TIME;

    boolean skipPreRoll = false;

    boolean resetAfterPostroll = false;

    boolean ignoreLiveEdgeCue = false;

    boolean needAdEventCallback = true;

    String language = null;

    /**
     * Each AdParams gets its own settings object, so the getter returns non-null until
     * adsRenderingSettings(null) is called.
     */
    AdsRenderingSettings adsRenderingSettings = new AdsRenderingSettings();

    STRPalNonceParams nonceParams;

    STRPalConsentSettings palConsentSettings;

    /**
     * Receives a Long and the ad. Stays null until isExecLoadCsai is called.
     */
    AdParamsBiPredicate<Long, STRCSAIAd> loadCsaiPredicate;

    /**
     * The functional interface to arrange with biPredicate.
     *
     * @param <T> type of the first argument to this predicate
     * @param <U> type of the second argument to this predicate
     */
    public interface AdParamsBiPredicate<T, U> {
        boolean apply(T t, U u);
    }

    /**
     * Constructor
     */
    public AdParams() {
    }

    /**
     * Specify {@link ViewGroup} for companion ad banner.
     *
     * @param companionAdSlot The {@link ViewGroup} for companion ad banner.
     * @return itself
     * @deprecated use {@link AdParams#companionAdSlots(List)} instead.
     */
    @Deprecated
    public AdParams companionAdSlot(ViewGroup companionAdSlot) {
        // Replaces all slots set earlier with this single slot.
        List<CompanionAdSlotParams> list = new ArrayList<>();
        list.add(new CompanionAdSlotParams(companionAdSlot, DEFAULT_COMPANION_AD_WIDTH, DEFAULT_COMPANION_AD_HEIGHT));
        return companionAdSlots(list);
    }

    /**
     * Specify {@link ViewGroup} for companion ad banner.
     *
     * @param companionAdSlot The {@link ViewGroup} for companion ad banner.
     * @param width           request width.
     * @param height          request height.
     * @return itself
     * @deprecated use {@link AdParams#companionAdSlots(List)} instead.
     */
    @Deprecated
    public AdParams companionAdSlot(ViewGroup companionAdSlot, int width, int height) {
        List<CompanionAdSlotParams> list = new ArrayList<>();
        list.add(new CompanionAdSlotParams(companionAdSlot, width, height));
        return companionAdSlots(list);
    }

    /**
     * Specify AdView.
     *
     * @param adLayout AdView
     * @return itself
     */
    public AdParams adLayout(AdViewProvider adLayout) {
        this.adLayout = adLayout;
        return this;
    }

    /**
     * Specify ad tag url.
     *
     * @param adUri ad tag url
     * @return itself
     */
    public AdParams adUri(String adUri) {
        this.adUri = adUri;
        return this;
    }

    /**
     * Specify AdsRenderingSettings.
     *
     * @param adsRenderingSettings AdsRenderingSettings
     * @return itself
     */
    public AdParams adsRenderingSettings(AdsRenderingSettings adsRenderingSettings) {
        this.adsRenderingSettings = adsRenderingSettings;
        return this;
    }

    /**
     * Specify companion banner slot info.
     *
     * @param companionAdSlots companion banner slot info.
     * @return itself
     */
    public AdParams companionAdSlots(List<CompanionAdSlotParams> companionAdSlots) {
        // The list is stored as given, not copied, so later changes to the caller's list are seen
        // here.
        this.companionAdSlots = companionAdSlots;
        return this;
    }

    /**
     * Specify CSAI params.
     *
     * @param csaiAds CSAI params
     * @return itself
     */
    public AdParams csaiAds(List<STRCSAIAd> csaiAds) {
        // csaiAds and dvrAds write the same field, so the last call wins.
        this.csaiAds = csaiAds;
        return this;
    }

    /**
     * Specify CSAI params.
     *
     * @param csaiAds CSAI params
     * @return itself
     * @deprecated use {@link AdParams#csaiAds(List)}
     */
    @Deprecated
    public AdParams dvrAds(List<STRCSAIAd> csaiAds) {
        this.csaiAds = csaiAds;
        return this;
    }

    /**
     * Get timeout set to prepare ads, the unit is milliseconds.
     *
     * @return timeout value
     */
    public int getAdChangeTimeoutMillis() {
        return adChangeTimeoutMillis;
    }

    /**
     * Get AdViewProvider.
     *
     * @return AdViewProvider
     */
    public AdViewProvider getAdLayout() {
        return adLayout;
    }

    /**
     * Get ad tag url.
     *
     * @return ad tag url
     */
    public String getAdUri() {
        return adUri;
    }

    /**
     * Get AdRenderingSettings.
     *
     * @return AdRenderingSettings
     */
    public AdsRenderingSettings getAdsRenderingSettings() {
        return adsRenderingSettings;
    }

    /**
     * Get height to request companion banner.
     *
     * @return height value
     * @deprecated use {@link AdParams#getCompanionAdSlotParams()}
     */
    @Deprecated
    public int getCompanionAdHeight() {
        // Reads only the first slot and returns 0 when there are no slots.
        return companionAdSlots.isEmpty() ? 0 : companionAdSlots.get(0).getHeight();
    }

    /**
     * Get ViewGroup for companion banner.
     *
     * @return ViewGroup for companion banner.
     * @deprecated use {@link AdParams#getCompanionAdSlotParams()}
     */
    @Deprecated
    public ViewGroup getCompanionAdSlot() {
        // Reads only the first slot and returns null when there are no slots.
        return companionAdSlots.isEmpty() ? null : companionAdSlots.get(0).getCompanionAdSlot();
    }

    /**
     * Get companion banner slot info.
     *
     * @return companion banner slot info.
     */
    public List<CompanionAdSlotParams> getCompanionAdSlotParams() {
        return companionAdSlots;
    }

    /**
     * Get width to request companion banner.
     *
     * @return width value
     * @deprecated use {@link AdParams#getCompanionAdSlotParams()}
     */
    @Deprecated
    public int getCompanionAdWidth() {
        return companionAdSlots.isEmpty() ? 0 : companionAdSlots.get(0).getWidth();
    }

    /**
     * Get CSAI params list.
     *
     * @return CSAI params list
     */
    public List<STRCSAIAd> getCsaiAds() {
        return csaiAds;
    }

    /**
     * Get language.
     *
     * @return language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Get STRPalNonceParams.
     *
     * @return STRPalNonceParams
     */
    public STRPalNonceParams getNonceParams() {
        return nonceParams;
    }

    /**
     * Get STRPalConsentSettings.
     *
     * @return STRPalConsentSettings
     */
    public STRPalConsentSettings getPalConsentSettings() {
        return palConsentSettings;
    }

    /**
     * Get timeout set to preload postroll ads, the unit is milliseconds.
     *
     * @return timeout value
     */
    public int getPostrollTimeoutMillis() {
        return postrollTimeoutMillis;
    }

    /**
     * Get timeout set to preload preroll ads, the unit is milliseconds.
     *
     * @return timeout value
     */
    public int getPrerollTimeoutMillis() {
        return prerollTimeoutMillis;
    }

    /**
     * Get ad reuse mode.
     *
     * @return reuse mode
     */
    public int getReuseMode() {
        return reuseMode;
    }

    /**
     * Get ssaiAdBaseUrl.
     *
     * @return The AdSlot base URL
     */
    public String getSsaiAdBaseUrl() {
        return ssaiAdBaseUrl;
    }

    /**
     * Get timeout value for ad loading, the unit is milliseconds.
     *
     * @return timeout value
     */
    public int getVastLoadTimeoutMillis() {
        return vastLoadTimeoutMillis;
    }

    /**
     * Configure ignore of the Live Edge Cue.
     *
     * @param ignoreLiveEdgeCue Set true to turn on the ignore LiveCue feature
     * @return AdParams
     */
    public AdParams ignoreLiveEdgeCue(boolean ignoreLiveEdgeCue) {
        this.ignoreLiveEdgeCue = ignoreLiveEdgeCue;
        return this;
    }

    /**
     * Set the predicate that decides whether a CSAI ad is loaded.
     *
     * @param isLoadCsai predicate
     * @return itself
     */
    public AdParams isExecLoadCsai(AdParamsBiPredicate<Long, STRCSAIAd> isLoadCsai) {
        this.loadCsaiPredicate = isLoadCsai;
        return this;
    }

    /**
     * Get the ignore LiveCue setting.
     *
     * @return false in default
     */
    public boolean isIgnoreLiveEdgeCue() {
        return ignoreLiveEdgeCue;
    }

    /**
     * Get the ad event callback setting.
     *
     * @return true if you need Ad event callback
     */
    public boolean isNeedAdEventCallback() {
        return needAdEventCallback;
    }

    /**
     * Get the output setting before the start position.
     *
     * @return true in default
     */
    public boolean isPlayAdBeforeStartPosition() {
        return playAdBeforeStartPosition;
    }

    /**
     * Get the ResetAfterPostroll setting.
     *
     * @return true if you play ContentUri again after output AD.
     */
    public boolean isResetAfterPostroll() {
        return resetAfterPostroll;
    }

    /**
     * Get the Preroll skip setting.
     *
     * @return true if you skip preroll process.
     */
    public boolean isSkipPreRoll() {
        return skipPreRoll;
    }

    /**
     * Set language.
     *
     * @param language language
     * @return itself
     */
    public AdParams language(String language) {
        this.language = language;
        return this;
    }

    /**
     * Set the ad event callback setting.
     *
     * @param needAdEventCallback set true to need Ad event callback
     * @return itself
     */
    public AdParams needAdEventCallback(boolean needAdEventCallback) {
        this.needAdEventCallback = needAdEventCallback;
        return this;
    }

    /**
     * Set STRPalNonceParams.
     *
     * @param nonceParams STRPalNonceParams
     * @return itself
     */
    public AdParams nonceParams(STRPalNonceParams nonceParams) {
        this.nonceParams = nonceParams;
        return this;
    }

    /**
     * Set STRPalConsentSettings.
     *
     * @param palConsentSettings STRPalConsentSettings
     * @return itself
     */
    public AdParams palConsentSettings(STRPalConsentSettings palConsentSettings) {
        this.palConsentSettings = palConsentSettings;
        return this;
    }

    /**
     * Configures the output setting before the start position.
     *
     * @param playAdBeforeStartPosition true if you need to output an AD before the start position (default)
     * @return itself
     */
    public AdParams playAdBeforeStartPosition(boolean playAdBeforeStartPosition) {
        this.playAdBeforeStartPosition = playAdBeforeStartPosition;
        return this;
    }

    /**
     * Set timeout to preload postroll ads, the unit is milliseconds.
     *
     * @param postrollTimeoutMillis timeout millis
     * @return itself
     */
    public AdParams postrollTimeoutMillis(int postrollTimeoutMillis) {
        this.postrollTimeoutMillis = postrollTimeoutMillis;
        return this;
    }

    /**
     * Set timeout to preload ads, the unit is milliseconds.
     *
     * @param adChangeTimeoutMillis timeout millis
     * @return itself
     */
    public AdParams preloadTimeoutMillis(int adChangeTimeoutMillis) {
        // Writes adChangeTimeoutMillis, not a field named after this method.
        this.adChangeTimeoutMillis = adChangeTimeoutMillis;
        return this;
    }

    /**
     * Set timeout to preload preroll ads, the unit is milliseconds.
     *
     * @param prerollTimeoutMillis timeout millis
     * @return itself
     */
    public AdParams prerollTimeoutMillis(int prerollTimeoutMillis) {
        this.prerollTimeoutMillis = prerollTimeoutMillis;
        return this;
    }

    /**
     * Configuration of the output setting after the Postroll.
     *
     * @param resetAfterPostroll true if you want to play ContentUri again after output AD
     * @return itself
     */
    public AdParams resetAfterPostroll(boolean resetAfterPostroll) {
        this.resetAfterPostroll = resetAfterPostroll;
        return this;
    }

    /**
     * Set ad recycle settings.
     *
     * @param reuseMode modes
     * @return itself
     */
    public AdParams reuseMode(int reuseMode) {
        // Stored without checking against the REUSE_ constants.
        this.reuseMode = reuseMode;
        return this;
    }

    /**
     * Configuration of the Preroll skip setting.
     *
     * @param skipPreRoll true if you want to skip preroll process
     * @return itself
     */
    public AdParams skipPreRoll(boolean skipPreRoll) {
        this.skipPreRoll = skipPreRoll;
        return this;
    }

    /**
     * Specify ssaiAdBaseUrl.
     *
     * @param ssaiAdBaseUrl base URL of AdSlot
     * @return itself
     */
    public AdParams ssaiAdBaseUrl(String ssaiAdBaseUrl) {
        this.ssaiAdBaseUrl = ssaiAdBaseUrl;
        return this;
    }

    @Override
    public String toString() {
        return "AdParams{" +
                "adUri='" + adUri + '\'' +
                ", csaiAds=" + csaiAds +
                ", vastLoadTimeoutMillis=" + vastLoadTimeoutMillis +
                ", adChangeTimeoutMillis=" + adChangeTimeoutMillis +
                ", prerollTimeoutMillis=" + prerollTimeoutMillis +
                ", postrollTimeoutMillis=" + postrollTimeoutMillis +
                ", adLayout=" + adLayout +
                ", companionAdSlots=" + Arrays.toString(companionAdSlots.toArray()) +
                ", playAdBeforeStartPosition=" + playAdBeforeStartPosition +
                ", reuseMode=" + reuseMode +
                ", skipPreRoll=" + skipPreRoll +
                ", resetAfterPostroll=" + resetAfterPostroll +
                ", ignoreLiveEdgeCue=" + ignoreLiveEdgeCue +
                ", needAdEventCallback=" + needAdEventCallback +
                ", language='" + language + '\'' +
                ", ssaiAdBaseUrl='" + ssaiAdBaseUrl + '\'' +
                ", adsRenderingSettings=" + adsRenderingSettings + '\'' +
                ", nonceParams=" + nonceParams + '\'' +
                ", palConsentSettings=" + palConsentSettings +
                '}';
    }

    /**
     * Set timeout to get vast, the unit is milliseconds.
     *
     * @param vastLoadTimeoutMillis timeout millis
     * @return itself
     */
    public AdParams vastLoadTimeoutMillis(int vastLoadTimeoutMillis) {
        this.vastLoadTimeoutMillis = vastLoadTimeoutMillis;
        return this;
    }
}
