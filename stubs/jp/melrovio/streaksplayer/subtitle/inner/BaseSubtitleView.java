// Stand-in for the STREAKS Player SDK's subtitle.inner.BaseSubtitleView of the version that CueOverlayView,
// StreaksSubtitleController and TextSubtitleController are written for (vendor AAR). The repo's
// src/main/java/.../subtitle/inner/BaseSubtitleView.java is another SDK version's base (its subclasses render
// through onTimeUpdate/renderCues/renderAt, which none of the repo's classes do), left out of the build.
// An overlay laid over the host view holds the subtitle view, which holds the caption view that draws the cues.
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

public abstract class BaseSubtitleView {
    final ViewGroup containerView;
    RelativeLayout overlayView;
    View drawingView;
    FrameLayout subtitleView;
    CaptionView captionView;
    STRWebvttSubtitle subtitle;
    final AtomicBoolean ready = new AtomicBoolean(false);
    int topMargin;
    int bottomMargin;
    boolean layoutEnabled;
    boolean needsLayout;
    long positionUs = -1;

    public BaseSubtitleView(ViewGroup v) {
        containerView = v;
        Context context = v.getContext();
        overlayView = new RelativeLayout(context) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // Until sized (setViewSize, auto-fit) the subtitle view takes the overlay's size, which
                // CueOverlayView's layout task then centres.
                ViewGroup.LayoutParams params = subtitleView == null ? null : subtitleView.getLayoutParams();
                if (params != null && params.width < 0) {
                    params.width = r - l;
                    params.height = b - t;
                }
                BaseSubtitleView.this.onLayout(changed, l, t, r, b);
            }
        };
        overlayView.setVisibility(View.GONE);
        v.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        drawingView = overlayView;
        subtitleView = new FrameLayout(context);
        overlayView.addView(subtitleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        captionView = new CaptionView(context);
        subtitleView.addView(captionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Hands the cues for a time (µs) on to the caption view. */
    abstract void setCues(List cues, long timeUs);

    /** Sizes the subtitle view. */
    public abstract void layoutSubtitle(int width, int height);

    /** Called when the overlay is laid out. */
    public abstract void onLayout(boolean changed, int left, int top, int right, int bottom);

    /** Shows the cues for the player's position (ms). */
    public abstract void updatePosition(long position);

    public void setEnable(boolean enable) {
        if (overlayView != null) {
            overlayView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /** Clears the cues shown, as after a seek; the next position shows them again. */
    public void resetPosition() {
        positionUs = -1;
        if (captionView != null) {
            captionView.setCues(null);
        }
    }

    public void release() {
        if (overlayView != null) {
            containerView.removeView(overlayView);
        }
        overlayView = null;
        drawingView = null;
        subtitleView = null;
        captionView = null;
        subtitle = null;
    }

    public void setTopOffset(int offset) {
        topMargin = offset;
        relayout();
    }

    public void setBottomOffset(int offset) {
        bottomMargin = offset;
        relayout();
    }

    /** With auto-fit on, the subtitle view follows the host view's size. */
    public void setUseAutoFit(boolean enable) {
        layoutEnabled = enable;
    }

    public void setViewSize(int width, int height) {
        if (subtitleView != null) {
            layoutSubtitle(width, height);
        }
    }

    private void relayout() {
        if (subtitleView != null) {
            ViewGroup.LayoutParams params = subtitleView.getLayoutParams();
            layoutSubtitle(params.width, params.height);
        }
    }

    public void setStyle(STRCaptionStyleCompat style) {
        if (captionView != null) {
            captionView.setStyle(style);
        }
    }

    public void setUserDefaultStyle() {
        if (captionView != null) {
            captionView.resetStyle();
        }
    }

    public void setUserDefaultTextSize() {
        if (captionView != null) {
            captionView.resetTextSize();
        }
    }

    public void setFixedTextSize(int unit, float textSize) {
        if (captionView != null) {
            captionView.setTextSize(unit, textSize);
        }
    }

    public void setFractionalTextSize(float fraction) {
        if (captionView != null) {
            captionView.setFractionalTextSize(fraction);
        }
    }

    /** ignorePadding: the fraction is of the video's height rather than the view's padded one. */
    public void setFractionalTextSize(float fraction, boolean ignorePadding) {
        if (captionView != null) {
            captionView.applyFractionalTextSize(fraction, ignorePadding);
        }
    }

    public void setBottomPaddingFraction(float fraction) {
        if (captionView != null) {
            captionView.setBottomPaddingFraction(fraction);
        }
    }

    public void setDisplayInsetFraction(float fraction) {
        if (captionView != null) {
            captionView.setDisplayInsetFraction(fraction);
        }
    }

    public void setApplyEmbeddedStyles(boolean enabled) {
        if (captionView != null) {
            captionView.setApplyEmbeddedStyles(enabled);
        }
    }

    public void setApplyEmbeddedFontSizes(boolean enabled) {
        if (captionView != null) {
            captionView.setApplyEmbeddedFontSizes(enabled);
        }
    }
}
