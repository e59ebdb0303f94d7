package jp.melrovio.streaksplayer.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Customizable settings for the ad loading & playback.
 */
public class AdsRenderingSettings {
    /**
     * Interface that defines possible ad UI elements.
     */
    public interface UiElement {

        /**
         * Ad UI element identifier.
         */
        String getName();

        /**
         * "Ad" attribution UI element.
         */
        UiElement AD_ATTRIBUTION = new UiElementImpl("adAttribution");

        /**
         * "Countdown" UI element.
         */
        UiElement COUNTDOWN = new UiElementImpl("countdown");

        /**
         *  An implementation of the UiElement interface.
         */
        class UiElementImpl implements UiElement {

            private final String name;

            public UiElementImpl(String name) {
                this.name = name;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return "UiElementImpl{" +
                        "name='" + name + '\'' +
                        '}';
            }
        }
    }

    /**
     * Default timeout for loading ad media, in milliseconds. Default value is
     * {@value}
     */
    public static final int DEFAULT_MEDIA_LOAD_TIMEOUT_MILLIS = 8000;

    /**
     * Threshold in Seconds
     */
    public static final float THRESHOLD_PREFETCH_SECONDS = 5.0f;

    boolean focusSkipButtonWhenAvailable = true;

    /**
     * Stays -1 until bitrateKbps(int) is called.
     */
    int bitrateKbps = -1;

    int loadVideoTimeoutMillis = DEFAULT_MEDIA_LOAD_TIMEOUT_MILLIS;

    /**
     * Null until adUiElements(Set) is called.
     */
    Set<UiElement> adUiElements = null;

    boolean enableCustomTabs = false;

    boolean enablePreloading = true;

    /**
     * 5.0 s x 1000 gives 5000 ms.
     */
    long prefetchMillis = (long) (THRESHOLD_PREFETCH_SECONDS * 1000);

    /**
     * Starts as an immutable empty list. mimeTypes(List) stores the caller's list as given.
     */
    List mimeTypes = Collections.emptyList();

    /**
     * Set which {@link UiElement}s are rendered in the ad UI.
     *
     * @param elements A set containing UI elements to be rendered.
     * @return itself
     */
    public AdsRenderingSettings adUiElements(Set<UiElement> elements) {
        // The set is stored as given, not copied.
        adUiElements = elements;
        return this;
    }

    /**
     * Set the bitrate, in kilobits per second, of ads loaded.
     *
     * @param bitrate bit rate in kbps
     * @return itself
     */
    public AdsRenderingSettings bitrateKbps(int bitrate) {
        this.bitrateKbps = bitrate;
        return this;
    }

    /**
     * Set whether custom tabs are enabled.
     *
     * @param enableCustomTabs True to enable custom tabs.
     * @return itself
     */
    public AdsRenderingSettings enableCustomTabs(boolean enableCustomTabs) {
        this.enableCustomTabs = enableCustomTabs;
        return this;
    }

    /**
     * Set whether ads are preloaded.
     *
     * @param enablePreloading True to enable preloading.
     * @return itself
     */
    public AdsRenderingSettings enablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
        return this;
    }

    /**
     * Set whether focus should move to the skip button when it becomes available.
     *
     * @param focusSkipButtonWhenAvailable If true, focus moves to the skip button when focusable.
     * @return itself
     */
    public AdsRenderingSettings focusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
        this.focusSkipButtonWhenAvailable = focusSkipButtonWhenAvailable;
        return this;
    }

    /**
     * Get Set containing ad UI elements to be rendered.
     *
     * @return UiElements
     * @see AdsRenderingSettings#adUiElements(Set)
     */
    public Set<UiElement> getAdUiElements() {
        return adUiElements;
    }

    /**
     * Get the bitrate, in kilobits per second, of ads loaded.
     *
     * @return the bitrate, in kilobits per second
     */
    public int getBitrateKbps() {
        return bitrateKbps;
    }

    /**
     * Get the ad assets loading timeout in millisecond.
     *
     * @return the timeout in milliseconds
     */
    public int getLoadTimeoutMillis() {
        // Returns the same field as getLoadVideoTimeoutMillis().
        return loadVideoTimeoutMillis;
    }

    /**
     * Get the ad assets loading timeout in millisecond.
     *
     * @return the timeout in milliseconds
     */
    public int getLoadVideoTimeoutMillis() {
        return loadVideoTimeoutMillis;
    }

    /**
     * Get a list of MIME types in priority order to pass to the media Element.
     *
     * @return A list of MIME types in priority order that will be used for ad media file selection.
     */
    public List<String> getMimeTypes() {
        return mimeTypes;
    }

    /**
     * Get the remaining time on an ad that is needed to begin preloading the next ad.
     *
     * @return the remaining time threshold for ads pre-loading in milliseconds.
     */
    public long getPrefetchMillis() {
        return prefetchMillis;
    }

    /**
     * Get the enableCustomTabs setting.
     *
     * @return true to enable custom tabs.
     * @see AdsRenderingSettings#enableCustomTabs(boolean)
     */
    public boolean isEnableCustomTabs() {
        return enableCustomTabs;
    }

    /**
     * Get the enablePreloading setting.
     *
     * @return true if preloading is enabled.
     * @see AdsRenderingSettings#enablePreloading(boolean)
     */
    public boolean isEnablePreloading() {
        return enablePreloading;
    }

    /**
     * Get the focusSkipButtonWhenAvailable setting.
     *
     * @return true if focus moves to the skip button when focusable.
     * @see AdsRenderingSettings#focusSkipButtonWhenAvailable(boolean)
     */
    public boolean isFocusSkipButtonWhenAvailable() {
        return focusSkipButtonWhenAvailable;
    }

    /**
     * Set the ad assets loading timeout in millisecond.
     *
     * @param timeout the timeout in milliseconds
     * @return itself
     */
    public AdsRenderingSettings loadVideoTimeoutMillis(int timeout) {
        this.loadVideoTimeoutMillis = timeout;
        return this;
    }

    /**
     * Set a list of MIME types in priority order to pass to the media Element.
     *
     * @param mimeTypes A list of MIME types in priority order that will be used for ad media file selection.
     * @return itself
     */
    public AdsRenderingSettings mimeTypes(List<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    /**
     * Set the remaining time on an ad that is needed to begin preloading the next ad.
     *
     * @param threshold the remaining time threshold in milliseconds for ads pre-loading.
     * @return itself
     */
    public AdsRenderingSettings prefetchMillis(long threshold) {
        this.prefetchMillis = threshold;
        return this;
    }

    @Override
    public String toString() {
        return "AdsRenderingSettings{" +
                "focusSkipButtonWhenAvailable=" + focusSkipButtonWhenAvailable +
                ", bitrateKbps=" + bitrateKbps +
                ", loadVideoTimeoutMillis=" + loadVideoTimeoutMillis +
                ", adUiElements=" + (adUiElements == null ? null : Arrays.toString(adUiElements.toArray(new UiElement[0]))) +
                ", enableCustomTabs=" + enableCustomTabs +
                ", enablePreloading=" + enablePreloading +
                ", prefetchMillis=" + prefetchMillis +
                ", mimeTypes=" + Arrays.toString(mimeTypes.toArray(new String[0])) +
                '}';
    }
}
