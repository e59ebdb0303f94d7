package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.ext.ui.CueStylingUtil;
import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * A view for displaying styled subtitle {@code STRCue}s.
 */
public final class CaptionView extends FrameLayout {

    /**
     * When the view is of type text view, this value is used. (default)
     */
    private static final int VIEW_TYPE_TEXT = 1;
    /**
     * If you want to show an image on the view, use this value.
     */
    private static final int VIEW_TYPE_IMAGE = 2;
    /**
     * Fractional text size. (default)
     */
    private static final int SIZE_MODE_FRACTIONAL = 0;
    /**
     * Fractional text size used when {@code isVideoFractional} is set.
     */
    private static final int SIZE_MODE_VIDEO_FRACTIONAL = 1;
    /**
     * Absolute text size in pixels.
     */
    private static final int SIZE_MODE_ABSOLUTE = 2;

    /** デフォルトテキストサイズ */
    private static final float DEFAULT_TEXT_SIZE_FRACTION = 0.035f;

    private List cues;
    private int viewType;
    private int sizeMode;
    private float fractionalTextSize;
    private boolean applyEmbeddedStyles;
    private boolean applyEmbeddedFontSizes;
    private STRCaptionStyleCompat style;
    private float bottomPaddingFraction;
    private float displayInsetFraction;

    private CueRenderer renderer;
    private View renderView;

    public CaptionView(Context context) {
        this(context, null);
    }

    public CaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cues = Collections.emptyList();
        this.sizeMode = SIZE_MODE_FRACTIONAL;
        this.fractionalTextSize = DEFAULT_TEXT_SIZE_FRACTION;
        this.applyEmbeddedStyles = true;
        this.applyEmbeddedFontSizes = true;
        this.style = STRCaptionStyleCompat.DEFAULT;
        // displayInsetFraction is left at 0.
        this.bottomPaddingFraction = 0.08f;
        // Starts as a text renderer, matching viewType VIEW_TYPE_TEXT.
        TextCueView textCueView = new TextCueView(context);
        renderer = textCueView;
        renderView = textCueView;
        addView(textCueView);
        viewType = VIEW_TYPE_TEXT;
    }


    /**
     * Sets the {@link STRCue}s to render.
     * @param cues The {@link STRCue}s to render.
     */
    public void setCues(List<STRCue> cues) {
        // null becomes the empty list, so cues is never null when rendering.
        this.cues = cues == null ? Collections.<STRCue>emptyList() : cues;
        updateRenderer();
    }

    /**
     * Sets whether styling embedded within the cues should be applied. Enabled by default.
     * @param applyEmbeddedStyles Whether styling embedded within the captions should be applied.
     *
     */
    public void setApplyEmbeddedStyles(boolean applyEmbeddedStyles) {
        // One flag drives both embedded styles and embedded font sizes. It returns early only when
        // both already equal it. setApplyEmbeddedFontSizes can change font sizes alone afterwards.
        if (this.applyEmbeddedStyles == applyEmbeddedStyles && this.applyEmbeddedFontSizes == applyEmbeddedStyles) {
            return;
        }
        this.applyEmbeddedStyles = applyEmbeddedStyles;
        this.applyEmbeddedFontSizes = applyEmbeddedStyles;
        updateRenderer();
    }

    /**
     * Sets the caption style to be equivalent to the one returned by
     * {@link CaptioningManager#getUserStyle()}, taking into account device support.
     */
    public void resetStyle() {
        // CaptioningManager's user style needs API 19. Older devices and the layout editor get
        // DEFAULT.
        STRCaptionStyleCompat style = STRUtil.SDK_INT < 19 || isInEditMode()
                ? STRCaptionStyleCompat.DEFAULT : getUserCaptionStyleV19();
        setStyle(style);
    }

    /**
     * Sets the text size to be equivalent to the one returned by
     * {@link CaptioningManager#getFontScale()}, taking into account device support.
     */
    public void resetTextSize() {
        float userTextScale =
            STRUtil.SDK_INT < 19 || isInEditMode() ? 1.0f : getUserCaptionFontScaleV19();
        // Scales the default fraction by the user's font scale. For example, 0.035 × 1.5 = 0.0525.
        setFractionalTextSize(DEFAULT_TEXT_SIZE_FRACTION * userTextScale);
    }

    /**
     * Sets a fractional text size.
     *
     * @param fractionalTextSize The size of the font.
     * @param isVideoFractional  Selects {@link #SIZE_MODE_VIDEO_FRACTIONAL} instead of
     *                           {@link #SIZE_MODE_FRACTIONAL}.
     */
    public void applyFractionalTextSize(float fractionalTextSize, boolean isVideoFractional) {
        applyTextSize(isVideoFractional ? SIZE_MODE_VIDEO_FRACTIONAL
            : SIZE_MODE_FRACTIONAL, fractionalTextSize);
    }

    private void applyTextSize(int sizeMode, float textSize) {
        this.sizeMode = sizeMode;
        this.fractionalTextSize = textSize;
        updateRenderer();
    }

    /**
     * Sets a fractional text size.
     *
     * @param fractionalTextSize The size of the font.
     */
    public void setFractionalTextSize(float fractionalTextSize) {
        applyFractionalTextSize(fractionalTextSize, false);
    }

    /**
     * Set the text size to a given unit and value.
     *
     * <p>See {@link TypedValue} for the possible dimension units.
     *
     * @param unit See {@link TypedValue}.
     * @param size The desired size in the given units.
     */
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        // Converts to pixels with the display metrics. For example, 20 sp at a scaled density of 2
        // gives 40 px. The view's context is used when present, the system resources otherwise.
        applyTextSize(SIZE_MODE_ABSOLUTE, TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    /**
     * Sets whether font sizes embedded within the captions should be applied.
     *
     * @param applyEmbeddedFontSizes Whether font sizes embedded within the captions should be
     *                               applied.
     */
    public void setApplyEmbeddedFontSizes(boolean applyEmbeddedFontSizes) {
        if (this.applyEmbeddedFontSizes == applyEmbeddedFontSizes) {
            return;
        }
        this.applyEmbeddedFontSizes = applyEmbeddedFontSizes;
        updateRenderer();
    }

    /**
     * Sets the caption style.
     *
     * @param style A style for the view.
     */
    public void setStyle(STRCaptionStyleCompat style) {
        // Compares references, so an equal style held in another instance still re-renders.
        if (this.style == style) {
            return;
        }
        this.style = style;
        updateRenderer();
    }

    /**
     * Sets the fraction of the view's height from its bottom edge that subtitle lines should be
     * positioned. E.g. 0.1 positions the lines 10% from the bottom edge of the view.
     *
     * @param bottomPaddingFraction The bottom padding fraction.
     */
    public void setBottomPaddingFraction(float bottomPaddingFraction) {
        // Exact float comparison: only an identical value skips the re-render.
        if (this.bottomPaddingFraction == bottomPaddingFraction) {
            return;
        }
        this.bottomPaddingFraction = bottomPaddingFraction;
        updateRenderer();
    }

    /**
     * @param displayInsetFraction The fraction of the axis that the captions should be inset from
     *     the edges of the cues.
     */
    public void setDisplayInsetFraction(float displayInsetFraction) {
        if (this.displayInsetFraction == displayInsetFraction) {
            return;
        }
        this.displayInsetFraction = displayInsetFraction;
        updateRenderer();
    }

    /**
     * Every setter funnels here. The renderer gets the full current settings synchronously on the
     * calling thread.
     */
    private void updateRenderer() {
        renderer.render(getCuesWithStylingPreferencesApplied(), style, fractionalTextSize,
                sizeMode, bottomPaddingFraction, displayInsetFraction);
    }

    private List<STRCue> getCuesWithStylingPreferencesApplied() {
        // With both flags on, the held list is passed through as is, with no per-cue rebuild.
        if (applyEmbeddedStyles && applyEmbeddedFontSizes) {
            return cues;
        }
        // Each cue is rebuilt through its builder into a new list sized to match.
        List<STRCue> strippedCues = new ArrayList<>(cues.size());
        for (int i = 0; i < cues.size(); i++) {
            strippedCues.add(applyStylingPreferences((STRCue) cues.get(i)));
        }
        return strippedCues;
    }

    private STRCue applyStylingPreferences(STRCue cue) {
        STRCue.Builder cueBuilder = cue.buildUpon();
        // Removing all embedded styling takes precedence. Font sizes are removed separately only
        // while styles are kept.
        if (!applyEmbeddedStyles) {
            CueStylingUtil.removeAllEmbeddedStyling(cueBuilder);
        } else if (!applyEmbeddedFontSizes) {
            CueStylingUtil.removeEmbeddedFontSizes(cueBuilder);
        }
        return cueBuilder.build();
    }

    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    private STRCaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return STRCaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * renderer and renderView are always the same object, so the view passed in must implement
     * CueRenderer.
     */
    private void setView(View view) {
        removeView(renderView);
        renderView = view;
        renderer = (CueRenderer) view;
        addView(view);
    }

    /**
     * Sets the view type.
     *
     * @param newViewType {@link #VIEW_TYPE_TEXT} or {@link #VIEW_TYPE_IMAGE}.
     */
    public void setViewType(int newViewType) {
        // The same type returns early, keeping the existing renderer and what it shows.
        if (this.viewType == newViewType) {
            return;
        }
        View view;
        switch (newViewType) {
            case VIEW_TYPE_TEXT:
                view = new TextCueView(getContext());
                break;
            case VIEW_TYPE_IMAGE:
                view = new ImageCueView(getContext());
                break;
            default:
                // Only VIEW_TYPE_TEXT and VIEW_TYPE_IMAGE are accepted.
                throw new IllegalArgumentException();
        }
        // The new view gets no cues or style until the next call that reaches updateRenderer.
        setView(view);
        this.viewType = newViewType;
    }

}
