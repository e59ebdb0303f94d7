/*
 * Plays a video URL into this TextureView with a MediaPlayer whose lifetime follows the texture's:
 * the player is created and prepared when the texture becomes available and released when it is
 * destroyed, unless destroyEnabled is false. The state field moves through PREPARING, READY and
 * PLAYING, to COMPLETED on completion and back to IDLE on failure or destroy, set only from these
 * callbacks. The data source and prepared listener must be set before the texture becomes
 * available; the progress bar and error paths use the listener as a VideoFragment. Registered
 * VideoListeners hear of start and completion, and UndoApplication.videoPlaying follows playback.
 */
package jp.co.garriren.fenberex.view.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.UndoApplication;
import jp.co.garriren.fenberex.data.VideoDescription;

import ext.media.image.loader.api.core.AnalyticsTracker;

import app.module.client.core.ImageRequest;
import app.module.client.core.fragment.player.VideoFragment;
import app.module.client.core.ui.video.FullscreenCallback;
import app.module.client.core.ui.video.VideoListener;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum PlaybackState {
        IDLE,
        PREPARING,
        READY,
        PLAYING,
        PAUSED,
        COMPLETED
    }

    public static final String TAG = VideoTextureView.class.getSimpleName();

    /**
     * Null until the texture first becomes available, and set back to null on destroy when
     * destroyEnabled is true.
     */
    public MediaPlayer mediaPlayer;
    public String dataSource;
    public SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Duration in milliseconds; 0 before preparation and after destroy, and used to clamp
     * getCurrentPosition.
     */
    public int duration;

    public interface VideoPreparedListener extends MediaPlayer.OnPreparedListener {
    }

    public VideoPreparedListener preparedListener;

    public class PrepareHandler implements MediaPlayer.OnPreparedListener {
        /**
         * One-shot flag: set it to false to prepare once without starting; onPrepared sets it back
         * to true at the end of every preparation.
         */
        public volatile boolean startOnPrepare = true;

        /**
         * Position in milliseconds to seek to once prepared; 0 means no seek, and setDataSource
         * clears it.
         */
        public volatile int seekPosition = 0;

        @Override
        public void onPrepared(MediaPlayer mp) {
            // READY and duration are set before preparedListener runs, so the listener can read
            // both.
            state = PlaybackState.READY;
            duration = mp.getDuration();

            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }

            // A pending seek replaces the onVideoStart notifications for this preparation, though
            // playback still starts when startOnPrepare is true. Example: seekPosition 5000 seeks
            // to 5000 ms, clears the field, notifies no listener, then starts.
            if (seekPosition > 0) {
                mp.seekTo(seekPosition);
                seekPosition = 0;
            } else {
                if (startOnPrepare) {
                    for (VideoListener l :
                            listeners) {
                        l.onVideoStart();
                    }
                }
            }

            if (startOnPrepare) {
                mp.start();
                UndoApplication.videoPlaying = true;
                state = PlaybackState.PLAYING;
                setKeepScreenOn(true);
            }

            // reset flag
            startOnPrepare = true;
        }
    }

    /**
     * Returning false reports every info event as not handled.
     */
    public static final class InfoListener implements MediaPlayer.OnInfoListener {

        public InfoListener() {
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }
    }

    public PrepareHandler preparedHandler;

    public final List<VideoListener> listeners = new ArrayList<>(1);

    public MediaPlayer.OnInfoListener infoListener;

    /**
     * When false, destroying the texture keeps the player alive, and its setup is skipped when a
     * texture becomes available again; only the surface is rebound.
     */
    public boolean destroyEnabled = true;

    public PlaybackState state = PlaybackState.IDLE;

    public VideoTextureView(Context context) {
        super(context);
        configureListeners();
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureListeners();
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureListeners();
    }

    private void configureListeners() {
        setSurfaceTextureListener(this);
        // Marks the content as non-opaque, so transparent pixels blend with what lies behind the
        // view.
        setOpaque(false);
        preparedHandler = new PrepareHandler();
        infoListener = new InfoListener();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        // The player and its listeners are set up only when none exists; a player kept alive by
        // destroyEnabled is reused as it is.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setLooping(true);

            mediaPlayer.setOnPreparedListener(preparedHandler);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);

            setKeepScreenOn(true);
            // Preparation needs a non-empty dataSource; a source set after the player exists is
            // not prepared by this method.
            if (mediaPlayer != null && !TextUtils.isEmpty(dataSource) && state != PlaybackState.PREPARING) {
                try {
                    // The player is reset first because setDataSource is only valid in the
                    // MediaPlayer idle state.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(dataSource);

                    state = PlaybackState.PREPARING;
                    if (preparedListener != null) {
                        // preparedListener must be a VideoFragment. Any other type throws here,
                        // the catch reports it, prepareAsync is skipped and state returns to
                        // IDLE.
                        ProgressBar progressBar = ((VideoFragment) preparedListener).progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(VISIBLE);
                        }
                    }
                    // Asynchronous: playback continues in PrepareHandler.onPrepared.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.fillInStackTrace();
                    state = PlaybackState.IDLE;
                    if (preparedListener instanceof VideoFragment) {
                        VideoFragment fragment = (VideoFragment) preparedListener;
                        if (fragment.progressBar != null) {
                            fragment.progressBar.setVisibility(GONE);
                        }
                        if (fragment.playerCallback != null) {
                            fragment.playerCallback.onVideoError();
                        }
                    }
                }
            }
        }
        // Runs for both a new and a reused player, so the size listener is always attached.
        mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);

        // The new Surface is handed to the player before the old one is released, so the player
        // never holds a released surface.
        Surface oldSurface = surface;
        surface = new Surface(this.surfaceTexture);
        mediaPlayer.setSurface(surface);
        if (oldSurface != null) {
            oldSurface.release();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null && destroyEnabled) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = null;
            UndoApplication.videoPlaying = false;
            if (surface != null) {
                surface.release();
                surface = null;
            }
            duration = 0;
            state = PlaybackState.IDLE;
            setKeepScreenOn(false);
        }
        // State becomes IDLE even when the player is kept, so getState reports IDLE for a player
        // that may still be playing.
        state = PlaybackState.IDLE;
        this.surfaceTexture = null;
        // Returning true lets the view release the SurfaceTexture. A player kept alive by
        // destroyEnabled still renders into it, so it is kept then.
        return mediaPlayer == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setFullscreen(boolean fullscreen) {
    }

    public void setFullscreenCallback(FullscreenCallback callback) {
    }

    /**
     * Only stores the URL and clears a pending seek; preparation happens when the texture becomes
     * available.
     */
    public void setDataSource(String url) {
        preparedHandler.seekPosition = 0;
        this.dataSource = url;
    }

    public int getCurrentPosition() {
        // Clamped to the prepared duration: a reported 10200 ms with a duration of 10000 returns
        // 10000, and any position returns 0 before preparation.
        return mediaPlayer != null ? Math.min(mediaPlayer.getCurrentPosition(), duration) : 0;
    }

    public int getDuration() {
        return duration;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public void setOnPreparedListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setEnableDestroy(boolean destroyEnabled) {
        this.destroyEnabled = destroyEnabled;
    }

    public PlaybackState getState() {
        return state;
    }

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // After reset the player is back in the idle state and needs a data source and a new
            // preparation before it can play again; a fresh Surface on the current texture is
            // attached meanwhile.
            state = PlaybackState.COMPLETED;
            mp.reset();
            UndoApplication.videoPlaying = false;
            mp.setSurface(new Surface(surfaceTexture));
            for (VideoListener l :
                    listeners) {
                l.onVideoComplete();
            }
        }
    };

    public MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            // The callback's arguments are overwritten with the player's own video size.
            width = mp.getVideoWidth();
            height = mp.getVideoHeight();

            if (width != 0 && height != 0 && VideoTextureView.this.getSurfaceTexture() != null) {

                // Once the view has been laid out, each dimension is capped by the view's size: a
                // 1920x1080 video in a 1080x607 view gets a 1080x607 buffer. Before layout the
                // full video size is used.
                if (VideoTextureView.this.getHeight() > 0 && VideoTextureView.this.getWidth() > 0) {
                    width = Math.min(width, VideoTextureView.this.getWidth());
                    height = Math.min(height, VideoTextureView.this.getHeight());
                }

                final SurfaceTexture surfaceTexture = VideoTextureView.this.getSurfaceTexture();
                surfaceTexture.setDefaultBufferSize(width, height);
                requestLayout();
            }
        }
    };

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (preparedListener != null) {
                // Only I/O errors are handled; any other error code passes through without UI
                // changes.
                if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    // on an I/O error, hide the progress bar and show the error image if one is set
                    VideoFragment fragment = (VideoFragment) preparedListener;
                    ProgressBar progressBar = fragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(GONE);
                    }
                    if (fragment.getView() != null) {
                        VideoDescription description = fragment.videoDescription;
                        if (description != null && !TextUtils.isEmpty(description.getImageError())) {
                            ImageView imageError = (ImageView) fragment.getView().findViewById(R.id.image_error);
                            imageError.setVisibility(VISIBLE);
                            ImageRequest<Drawable> request = AnalyticsTracker.with(fragment).load(fragment.videoDescription.getImageError());
                            request.applyOptions();
                            request.into(imageError);
                        }
                    }
                    VideoFragment.PlayerCallback callback = fragment.playerCallback;
                    if (callback != null) {
                        callback.onVideoError();
                    }
                }
            }
            // Returning true marks every error as handled, so MediaPlayer does not go on to call
            // the completion listener.
            return true;
        }
    };
}
