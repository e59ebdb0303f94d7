package jp.melrovio.streaksplayer.subtitle;

import android.view.ViewGroup;

import jp.melrovio.streaksplayer.subtitle.inner.BaseSubtitleView;

/**
 * Holds one subtitle view and its loader. Subclasses create the view, so every setter below does
 * nothing until one exists.
 */
public class StreaksSubtitleController {

    OnSubtitleParseListener mListener;
    BaseSubtitleView mSubtitle;
    STRSubtitleLoader mSubtitleLoader;
    boolean mUseAutoFit = false;
    ViewGroup mVideoView;
    boolean mEnable;

    /**
     * Builder class for build StreaksSubtitleController
     *
     * @param <T> Child Builder
     */
    public static class Builder<T extends Builder<T>> {

        ViewGroup videoView;
        OnSubtitleParseListener listener;

        public Builder(ViewGroup videoView) {
            this.videoView = videoView;
        }

        /**
         * The cast holds only while each subclass passes itself as T, as
         * TextSubtitleController.Builder does.
         */
        @SuppressWarnings("unchecked")
        public T listener(OnSubtitleParseListener listener) {
            this.listener = listener;
            return (T) this;
        }

        public StreaksSubtitleController build() {
            return new StreaksSubtitleController(videoView, listener);
        }
    }

    /**
     * Constructor
     *
     * @param videoView view for subtitle
     * @param viewType  ignored
     * @param listener  listener for subtitle result
     * @deprecated use {@link Builder} instead.
     */
    @Deprecated
    public StreaksSubtitleController(ViewGroup videoView, int viewType, OnSubtitleParseListener listener) {
        this(videoView, listener);
    }

    /**
     * Constructor
     *
     * @param videoView view for subtitle
     * @param listener  listener for subtitle result
     * @deprecated use {@link Builder} instead.
     */
    @Deprecated
    public StreaksSubtitleController(ViewGroup videoView, OnSubtitleParseListener listener) {
        mVideoView = videoView;
        mListener = listener;
    }

    /**
     * check if this controller is enabled
     */
    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Used for updating the subtitle view
     *
     * @param playerTime player time
     */
    public void onProgress(long playerTime) {
        // Positions are pushed only while enabled and a view exists; other calls are dropped.
        if (mEnable && mSubtitle != null) {
            mSubtitle.updatePosition(playerTime);
        }
    }

    /**
     * Release this controller
     */
    void release() {
        // The loader is cancelled before the view is dropped. A result that still arrives then
        // finds mSubtitle null and is ignored by TextSubtitleController's listener.
        if (mSubtitleLoader != null) {
            mSubtitleLoader.cancel();
            mSubtitleLoader = null;
        }
        if (mSubtitle != null) {
            // The view is disabled before it is released.
            mSubtitle.setEnable(false);
            mSubtitle.release();
            mSubtitle = null;
        }
    }

    /**
     * Reset the position of subtitle
     */
    public void resetPosition() {
        if (mSubtitle != null) {
            mSubtitle.resetPosition();
        }
    }

    /**
     * Set the offset for bottom position of the subtitle text
     * @param offset
     */
    public void setBottomOffset(int offset) {
        // Offsets and sizes go only to the current view and are not stored, so a view created
        // later does not get them.
        if (mSubtitle != null) {
            mSubtitle.setBottomOffset(offset);
        }
    }

    /**
     * Whether to enable the subtitle view
     *
     * @param enable
     */
    public void setEnable(boolean enable) {
        // Stored even when no view exists, because onProgress checks it.
        mEnable = enable;
        if (mSubtitle != null) {
            mSubtitle.setEnable(enable);
        }
    }

    /**
     * Set the offset for top position of the subtitle text
     * @param offset
     */
    public void setTopOffset(int offset) {
        if (mSubtitle != null) {
            mSubtitle.setTopOffset(offset);
        }
    }

    /**
     * Whether to use automatic styling/positioning for subtitles
     *
     * @param enable
     */
    public void setUseAutoFit(boolean enable) {
        // Stored so that a view created later by makeTextSubtitle gets this setting.
        mUseAutoFit = enable;
        if (mSubtitle != null) {
            mSubtitle.setUseAutoFit(enable);
        }
    }

    /**
     * Set the size of the subtitle view
     *
     * @param width
     * @param height
     */
    public void setViewSize(int width, int height) {
        if (mSubtitle != null) {
            mSubtitle.setViewSize(width, height);
        }
    }

    /**
     * Release this controller
     */
    public void shutdown() {
        // Public entry point, since release() is package-private.
        release();
    }
}
