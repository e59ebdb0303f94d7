package jp.melrovio.streaksplayer.subtitle;

import android.view.ViewGroup;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.Map;

import jp.melrovio.streaksplayer.subtitle.inner.CueOverlayView;

/**
 * This class is used to show "WebVTT" format.
 * The TextSubtitleController can be created via builder.
 */
public class TextSubtitleController extends StreaksSubtitleController {

    public static final String TAG = "TextSubtitleController";

    private Map<String, Integer> subtitleForegroundColorsConfig;
    private Map<String, Integer> subtitleBackgroundColorsConfig;

    /**
     * For rendering text, "android.graphics.Canvas" is used.
     */
    public static final int VIEW_TYPE_CANVAS = 1;
    /**
     * For rendering text, "android.webkit.WebView" is used.
     */
    public static final int VIEW_TYPE_WEB = 2;

    /**
     * Builder class for TextSubtitleController
     */
    public static class Builder extends StreaksSubtitleController.Builder<Builder> {
        /**
         * Passed to the loader unchanged. They stay null unless subtitleColorsConfig is called.
         */
        private Map<String, Integer> subtitleForegroundColorsConfig;
        private Map<String, Integer> subtitleBackgroundColorsConfig;

        /**
         * Constructor
         *
         * @param videoView view of the subtitle
         */
        public Builder(ViewGroup videoView) {
            super(videoView);
        }

        /**
         * @param subtitleForegroundColorsConfig contains a mapping of color name from server to color code
         * @param subtitleBackgroundColorsConfig contains a mapping of color name from server to color code
         */
        public Builder subtitleColorsConfig(Map<String, Integer> subtitleForegroundColorsConfig,
                                              Map<String, Integer> subtitleBackgroundColorsConfig) {
            this.subtitleForegroundColorsConfig = subtitleForegroundColorsConfig;
            this.subtitleBackgroundColorsConfig = subtitleBackgroundColorsConfig;
            return this;
        }

        @Override
        public TextSubtitleController build() {
            return new TextSubtitleController(videoView, listener, subtitleForegroundColorsConfig, subtitleBackgroundColorsConfig);
        }
    }

    /**
     * @param videoView view of the subtitle
     * @param listener  listener which will receive updates for subtitle
     * @deprecated use {@link Builder#build()} instead.
     */
    @Deprecated
    public TextSubtitleController(ViewGroup videoView, OnSubtitleParseListener listener) {
        // This path sets no colour maps, so the loader gets null for both.
        this(videoView, listener, null, null);
    }

    private TextSubtitleController(ViewGroup videoView, OnSubtitleParseListener listener,
                                     Map<String, Integer> subtitleForegroundColorsConfig, Map<String, Integer> subtitleBackgroundColorsConfig) {
        super(videoView, listener);
        this.subtitleForegroundColorsConfig = subtitleForegroundColorsConfig;
        this.subtitleBackgroundColorsConfig = subtitleBackgroundColorsConfig;
    }

    /**
     * Set a fraction for the height of padding between the video view's display area
     * and the subtitle view's area, for bottom aligned subtitle lines
     *
     * @param fraction
     */
    public void setBottomPaddingFraction(float fraction) {
        // Like the base setters, these act only on the current view and are not stored. Call them
        // after makeTextSubtitle.
        if (mSubtitle != null) {
            mSubtitle.setBottomPaddingFraction(fraction);
        }
    }

    /**
     * Set a fraction for the size of the text's font
     *
     * @param fraction
     */
    public void setFractionalTextSize(float fraction) {
        if (mSubtitle != null) {
            mSubtitle.setFractionalTextSize(fraction);
        }
    }

    /**
     * Set a fraction for the size of the text's font
     *
     * @param fraction
     * @param ignorePadding if true the text area will be the same area as the video view's display area.
     *                      Otherwise - the subtitle view's area.
     */
    public void setFractionalTextSize(float fraction, boolean ignorePadding) {
        if (mSubtitle != null) {
            mSubtitle.setFractionalTextSize(fraction, ignorePadding);
        }
    }

    /**
     * Set a padding for the video view's display-region, this value will calculate helps the subtitle view
     * to be within the video view's display region.
     *
     * @param fraction between 0.0 and 1.0
     */
    public void setDisplayInsetFraction(float fraction) {
        if (mSubtitle != null) {
            mSubtitle.setDisplayInsetFraction(fraction);
        }
    }

    /**
     * @param unit
     * @param textSize
     */
    public void setFixedTextSize(final int unit, final float textSize) {
        if (mSubtitle != null) {
            mSubtitle.setFixedTextSize(unit, textSize);
        }
    }

    /**
     * Set a configuration for the caption text based on STRCaptionStyleCompat
     *
     * @param style
     */
    public void setStyle(final STRCaptionStyleCompat style) {
        if (mSubtitle != null) {
            mSubtitle.setStyle(style);
        }
    }

    /**
     * Set the default configuration for the caption text
     */
    public void setUserDefaultStyle() {
        if (mSubtitle != null) {
            mSubtitle.setUserDefaultStyle();
        }
    }

    /**
     * Set a size for the caption text
     */
    public void setUserDefaultTextSize() {
        if (mSubtitle != null) {
            mSubtitle.setUserDefaultTextSize();
        }
    }

    /**
     * Set whether to use embedded font size
     *
     * @param enabled
     */
    public void setApplyEmbeddedFontSizes(boolean enabled) {
        if (mSubtitle != null) {
            mSubtitle.setApplyEmbeddedFontSizes(enabled);
        }
    }

    /**
     * Set whether to use embedded styles for WEBVTT-subtitle
     *
     * @param enabled
     */
    public void setApplyEmbeddedStyles(boolean enabled) {
        if (mSubtitle != null) {
            mSubtitle.setApplyEmbeddedStyles(enabled);
        }
    }

    /**
     * Source retention only, so nothing checks the int at runtime. setViewType maps bad values
     * itself.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.TYPE_USE)
    public @interface ViewType {
    }

    /**
     * Set the view-type for rendering caption text
     *
     * @param type
     */
    public void setViewType(@TextSubtitleController.ViewType int type) {
        // Any value other than VIEW_TYPE_CANVAS becomes VIEW_TYPE_WEB: 0 or 7 both give 2. The
        // cast and call below need a view, so call this only after makeTextSubtitle.
        switch (type) {
            case VIEW_TYPE_CANVAS:
                type = VIEW_TYPE_CANVAS;
                break;
            case VIEW_TYPE_WEB:
            default:
                type = VIEW_TYPE_WEB;
                break;
        }
        ((CueOverlayView) mSubtitle).setViewType(type);
    }

    private void parseVTTFiles(String[] url) {

        Arrays.toString(url);
        // Each parse gets a new loader. makeTextSubtitle has already cancelled the previous one
        // through release().
        mSubtitleLoader = new STRSubtitleLoader();
        mSubtitleLoader.setSubtitleColorsConfig(subtitleForegroundColorsConfig, subtitleBackgroundColorsConfig);
        mSubtitleLoader.addListener(new STRSubtitleLoader.STRSubtitleListener() {

            @Override
            public void onParseFinished(STRWebvttSubtitle subtitle) {
                // A result that arrives after release() is dropped, and the listener hears
                // nothing. A null subtitle leaves the view unchanged but still reports
                // onParseFinished.
                if (mSubtitle != null) {
                    if (subtitle != null) {
                        ((CueOverlayView) mSubtitle).setSubtitle(subtitle);
                    }

                    if (mListener != null) {
                        mListener.onParseFinished();
                    }
                }
            }

            @Override
            public void onParseFailed(Exception e, String url) {
                // Failures are forwarded whether or not a view still exists.
                if (mListener != null) {
                    mListener.onParseFailed(e, url);
                }
            }
        });

        mSubtitleLoader.execute(url);
    }

    /**
     * Make the subtitle based on an array of file-URLs.
     *
     * @param urls
     */
    public void makeTextSubtitle(String[] urls) {
        // Replaces any earlier view and loader, so each call starts from an empty state.
        if (mSubtitle != null) {
            release();
        }

        mSubtitle = new CueOverlayView(mVideoView);
        // Only auto-fit is reapplied to the new view. Offsets, sizes, styles and the enabled flag
        // set earlier were not stored on a view, so set them again after this call.
        mSubtitle.setUseAutoFit(mUseAutoFit);

        // Parsing starts only after the view exists, so onParseFinished has a target.
        parseVTTFiles(urls);
    }
}
