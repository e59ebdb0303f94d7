/*
 * Plays one video inside a FrameLayout through a MediaPlayer that draws onto a child TextureView,
 * with an AsyncTask that first streams a remote URL into a local cache file. setVideoURL either
 * opens an existing local file at once or creates a pending download task, which start() launches.
 * As bytes arrive, the task points the view at the partly written file, then starts or pauses
 * playback depending on how far the download leads the playback position. currentState tracks the
 * player through the State constants, targetState records what the caller last asked for, and
 * seekPosition holds a seek requested before the player could take it. MediaPlayer callbacks and
 * the task report back through these shared fields and the VideoViewListener, and the task posts
 * its playback changes to a Handler so they run on the thread that built the view.
 */
package com.nordelin.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.nordelin.ads.AdErrorType;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import com.nordelin.support.AdLogger;
import com.nordelin.support.AsyncTaskRunner;
import com.nordelin.util.HashUtils;
import com.nordelin.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Handles media playback for an {@link com.nordelin.ads.AdView}.
 */
@TargetApi(14)
public class VideoView extends FrameLayout implements MediaController.MediaPlayerControl,
                                               TextureView.SurfaceTextureListener {

    /**
     * Shared zero used to reset the video size, both states (equal to State.IDLE) and the pending
     * seek position.
     */
    public static final int NO_VALUE = 0;
    public Context context;
    public SurfaceTexture surfaceTexture;
    /**
     * Created in initVideoView on the constructing thread's looper; the download task posts every
     * playback change here instead of touching the player from its own thread.
     */
    public Handler handler;
    /**
     * Either a local file path or a remote URL; openVideo hands it straight to the player, and the
     * older-platform retry reopens it as a file.
     */
    public String videoPath;
    public VideoViewListener listener;
    /**
     * Stays pending until start() executes it; cancelled when a new remote URL is set or the
     * surface is destroyed.
     */
    public VideoDownloadTask downloadTask;

    /**
     * Video size in pixels taken from the player; zero until known, and onMeasure keeps default
     * sizing while either side is zero.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Seek in milliseconds requested before the player reached a playback state; applied after
     * preparation or a surface resize and cleared once passed to the player.
     */
    public int seekPosition;
    /**
     * currentState is what the player is doing now and targetState what was last requested, so a
     * PLAYING request made early survives a reopen.
     */
    public int currentState = NO_VALUE;
    public int targetState = NO_VALUE;
    /**
     * Last percent from the buffering callback, reset to zero each time a player is opened.
     */
    public int bufferPercentage;
    /**
     * Counts reopen attempts in the error listener; setVideoURL resets it, so each URL gets at
     * most one retry.
     */
    public int retryCount;
    /**
     * Set once the surface is gone so the download task stops changing playback; cleared again by
     * setVideoURL.
     */
    public boolean destroyed;

    /**
     * The {@link MediaPlayer} instance.
     */
    public MediaPlayer mediaPlayer;

    /**
     * The {@link TextureView} for rendering the video data.
     */
    public TextureView textureView;

    /**
     * Handles media playback.
     *
     * @param context instance
     */
    public VideoView(final Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    /**
     * Handles media playback.
     *
     * @param context instance
     * @param attrs {@link AttributeSet} instance
     */
    public VideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initVideoView();
    }

    /**
     * Handles media playback.
     *
     * @param context instance
     * @param attrs {@link AttributeSet} instance
     * @param defStyle to use when creating this view
     */
    public VideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Lays out the child views.
     *
     * @param changed whether the size or position of this view changed
     * @param left container dimension
     * @param top container dimension
     * @param right container dimension
     * @param bottom container dimension
     */
    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right,
        final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Sets the measured dimensions for this {@link View}, keeping the video's aspect ratio.
     *
     * @param widthMeasureSpec to use when creating the {@link View}
     * @param heightMeasureSpec to use when creating the {@link View}
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Without a known video size, getDefaultSize gives the spec size for EXACTLY and AT_MOST
        // and the video size (zero) for UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // Both sides fixed: the cross-multiplied comparison shrinks whichever side would
            // stretch the picture. For a 1280x720 video in an exact 1000x1000 spec, 1280*1000
            // exceeds 1000*720, so height becomes 1000*720/1280 = 562 with integer division, and
            // width stays 1000.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                }
                else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            }
            else if (widthMode == MeasureSpec.EXACTLY) {
                // Width fixed: height follows the aspect ratio and is then clipped to an AT_MOST
                // bound without recomputing width.
                width = widthSpecSize;
                height = width * videoHeight / videoWidth;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            }
            else if (heightMode == MeasureSpec.EXACTLY) {
                // Height fixed: width follows the aspect ratio and is then clipped to an AT_MOST
                // bound without recomputing height.
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            }
            else {
                // Neither side fixed: start from the video's own size and scale down to each
                // AT_MOST bound in turn, keeping the ratio; the width check runs second, so its
                // result stands when both bounds are exceeded.
                width = videoWidth;
                height = videoHeight;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
        // The TextureView is measured to exactly the size chosen above, so the picture fills this
        // view's measured area.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        textureView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Adds video rendering {@link TextureView}.
     */
    public final void initVideoView() {
        AdLogger.log(toString() + ": initVideoView");
        videoWidth = NO_VALUE;
        videoHeight = NO_VALUE;
        currentState = NO_VALUE;
        targetState = NO_VALUE;
        handler = new Handler();
        destroyed = false;

        // A hardware layer is requested here because TextureView content is only drawn in
        // hardware-accelerated windows.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        textureView = new TextureView(context);
        // The surface callbacks below attach the player once the texture exists and tear playback
        // down when it is destroyed.
        textureView.setSurfaceTextureListener(this);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(textureView, layoutParams);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and COMPLETE: a player exists and is past ERROR, IDLE and
     * PREPARING. Every player call in the public controls is gated on this.
     */
    public final boolean isInPlaybackState() {
        return (mediaPlayer != null && currentState != -1 && currentState != 0 &&
            currentState != 1);
    }


    public MediaPlayer.OnVideoSizeChangedListener videoSizeListener =
        new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                //Re-layout with the updated video dimensions
                AdLogger.log(toString() + ": OnVideoSizeChangedListener");
                // Sizes are read back from the player rather than the callback arguments; a
                // relayout is requested only once both are nonzero, so onMeasure can apply the
                // ratio.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                if (videoWidth != 0 && videoHeight != 0) {
                    requestLayout();
                }
            }
        };

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            AdLogger.log(toString() + ": onPreparedListener");
            // Marked PREPARED before notifying, so the listener already sees isInPlaybackState as
            // true.
            currentState = State.PREPARED;
            if (listener != null) {
                listener.onPrepared();
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // A seek stored while preparing is applied now; seekTo passes it on and clears it, and
            // the seek-complete callback then starts playback.
            if (seekPosition != 0) {
                seekTo(seekPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {
                requestLayout();
            }
        }
    };


    public MediaPlayer.OnCompletionListener completionListener =
        new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Repeated completion callbacks while already COMPLETE are ignored, so the
                // listener hears completion once per playback.
                if (currentState != State.COMPLETE) {
                    currentState = State.COMPLETE;
                    targetState = State.COMPLETE;
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            }
        };

    public MediaPlayer.OnErrorListener errorListener =
        new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                //Workaround for older media frameworks
                boolean retryWorkaround = false;
                AdLogger.log(VideoView.this.toString() + ": retryMediaPlayer");
                // Below API 16, an unknown error with implementation code Integer.MIN_VALUE
                // triggers one reopen of videoPath as a file descriptor; returning true tells
                // MediaPlayer the error was handled.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                    if (framework_err == MediaPlayer.MEDIA_ERROR_UNKNOWN &&
                        impl_err == Integer.MIN_VALUE && retryCount < 1) {
                        retryWorkaround = true;
                        FileInputStream inputStream = null;
                        try {
                            mp.reset();
                            File cachedMediaResource = new File(videoPath);
                            inputStream = new FileInputStream(cachedMediaResource);
                            // After setDataSource with a FileDescriptor the caller may close its
                            // stream, which the finally block does once prepareAsync has been
                            // requested.
                            mp.setDataSource(inputStream.getFD());
                            mp.prepareAsync();
                        }
                        catch (Exception e) {
                            // Any failure while reopening falls through to the normal error path
                            // below.
                            retryWorkaround = false;
                            AdLogger.error(AdErrorType.UNSPECIFIED, e);
                        }
                        finally {
                            IoUtils.closeQuietly(inputStream);
                            // Counted even when the reopen fails, so this branch runs at most once
                            // per URL.
                            retryCount++;
                        }
                    }
                }
                if (retryWorkaround) {
                    return true;
                }
                else {
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // moves the state from ERROR to COMPLETE and reports completion after the
                    // error.
                    currentState = State.ERROR;
                    targetState = State.ERROR;
                    if (listener != null) {
                        AdErrorType error = AdErrorType.UNSPECIFIED;
                        listener.onError(error);
                    }
                    return false;
                }
            }
        };

    public MediaPlayer.OnSeekCompleteListener seekCompleteListener =
        new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                // Every finished seek resumes playback, including the one applied in onPrepared,
                // so a pending seek also starts the video.
                mediaPlayer.start();
            }
        };

    public MediaPlayer.OnBufferingUpdateListener bufferingListener =
        new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                bufferPercentage = percent;
            }
        };

    public final void openVideo() {
        // Nothing can be opened until setVideoURL has supplied a path.
        if (videoPath == null) {
            return;
        }
        // release(false) drops any earlier player but keeps targetState, so a play request made
        // before reopening still stands.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // If the texture is not ready yet, onSurfaceTextureAvailable attaches it later.
            if (surfaceTexture != null) {
                mediaPlayer.setSurface(new Surface(surfaceTexture));
            }
            mediaPlayer.prepareAsync();
            bufferPercentage = 0;
            // Preparation is asynchronous; preparedListener moves the state on to PREPARED.
            currentState = State.PREPARING;
        }
        catch (Exception ex) {
            // The error listener is called directly here; with implementation code 0 the retry
            // branch is skipped, so it sets ERROR and informs the listener.
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            AdLogger.error(AdErrorType.UNSPECIFIED, ex);
        }
    }

    /**
     * Synchronized on the view, the same lock the download task holds while reading duration and
     * position, so those reads cannot interleave with teardown. Passing true also forgets the
     * requested state; false keeps it for a reopen.
     */
    public final synchronized void release(final boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = State.IDLE;
            if (cleartargetstate) {
                targetState = State.IDLE;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        AdLogger.log(toString() + ": onSurfaceTextureAvailable");
        // Stored so a player opened later can attach to it, and attached now to any player already
        // open.
        surfaceTexture = st;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surfaceTexture));
        }
        if (listener != null) {
            AdLogger.log(listener.toString() + ": onAvailable");
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AdLogger.log(toString() + ": onSurfaceTextureDestroyed");
        // Losing the surface ends everything: the download is cancelled, the player released with
        // its target cleared, and destroyed stops the task's later updates. Returning true lets
        // the TextureView release the texture.
        surfaceTexture = null;
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        release(true);
        destroyed = true;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        AdLogger.log(toString() + ": onSurfaceTextureSizeChanged");
        // Playback resumes here only when play was requested and the new surface size equals the
        // video's pixel size; a stored seek is applied first.
        boolean isValidState = (targetState == State.PLAYING);
        boolean videoSizeCurrent = (videoWidth == width && videoHeight == height);
        if (mediaPlayer != null && isValidState && videoSizeCurrent) {
            if (seekPosition != 0) {
                seekTo(seekPosition);
            }
            start();
        }
    }

    /**
     * Set the {@link VideoViewListener} for this instance.
     *
     * @param listener to set
     */
    public void setVideoViewListener(final VideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * Set the url location of the video to be played.
     *
     * @param path to video url
     */
    public void setVideoURL(final String path) {
        AdLogger.log(toString() + ": setVideoURL:" + path);
        this.videoPath = path;
        // A new URL resets the pending seek, the retry budget and the destroyed flag.
        seekPosition = NO_VALUE;
        retryCount = 0;
        destroyed = false;

        File cachedMediaResource = new File(videoPath);
        // A path naming an existing file is opened directly; anything else is treated as a remote
        // URL to download. The download task calls back with its cache file path, which takes this
        // branch and leaves the running task in place.
        if(cachedMediaResource.exists()) {
            openVideo();
            requestLayout();
            invalidate();
        }
        else {
            // An earlier download is cancelled so only one task writes for this view.
            if (this.downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            // The download is started from start()
            this.downloadTask = new VideoDownloadTask(videoPath);
        }
    }

    @Override
    public void start() {
        // Before a player is ready, start launches the still-pending download instead; either way
        // targetState records that playback is wanted.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = State.PLAYING;
        }
        else if (downloadTask != null && downloadTask.getStatus().equals(AsyncTask.Status.PENDING)) {
            AsyncTaskRunner.executeTask(downloadTask, new String[0]);
        }
        targetState = State.PLAYING;
    }

    @Override
    public void pause() {
        // Only a playing player is paused, but targetState becomes PAUSED regardless.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = State.PAUSED;
            }
        }
        targetState = State.PAUSED;
    }

    @Override
    public int getDuration() {
        // Returns -1 without a playable player; isDownloadAhead relies on this to switch to its
        // byte-count rule.
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(final int position) {
        // Outside a playback state the position is kept for onPrepared or
        // onSurfaceTextureSizeChanged to apply.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
            seekPosition = NO_VALUE;
        }
        else {
            seekPosition = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return (isInPlaybackState() && mediaPlayer.isPlaying());
    }

    @Override
    public int getBufferPercentage() {
        // Reports zero when no player exists, even if an older percentage is still stored.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Callbacks to the owner, fired from the MediaPlayer listeners; onError is always given
     * UNSPECIFIED by this class.
     */
    public static interface VideoViewListener {

        /**
         * Video is prepared for playback.
         */
        public void onPrepared();

        /**
         * Video playback is complete.
         */
        public void onCompletion();


        /**
         * Video playback failed.
         */
        public void onError(AdErrorType error);
    }

    /**
     * Values kept in currentState and targetState; PLAYING is 3 and PAUSED is 4, and
     * isInPlaybackState treats every value above PREPARING as playable.
     */
    interface State {

        int ERROR = -1;
        int IDLE = 0;
        int PREPARING = 1;
        int PREPARED = 2;
        int PAUSED = 4;
        int PLAYING = 3;
        int COMPLETE = 5;
    }

    /**
     * Contains the logic for downloading and caching video content for playback.
     */
    public class VideoDownloadTask extends AsyncTask {
        /**
         * Length reported by the connection and bytes written so far; isDownloadAhead compares
         * them on the download thread.
         */
        public long contentLength;
        public long bytesDownloaded;
        public String url;
        /**
         * Temporary file in the app cache directory; deleted on cancel, on I/O failure, or after
         * it has been handed to the cache service.
         */
        public File cacheFile;

        public VideoDownloadTask(String url) {
            this.url = url;
        }

        /**
         * Called on the download thread after each chunk, posting every player change to the
         * view's handler. With no player yet, a download that is far enough ahead points the view
         * at the partly written file; once playable, each chunk posts start while the download
         * leads and pause once playback has caught up.
         */
        public final void updatePlayback(final File file) {

            //If the surface has been destroyed don't attempt to start or stop the mediaPlayer
            if (!destroyed) {
                if (mediaPlayer == null) {
                    if (isDownloadAhead()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try { VideoView.this.setVideoURL(file.getAbsolutePath()); }
                                catch (Exception e) {
                                    AdLogger.error(AdErrorType.UNSPECIFIED, e); } } });
                    }
                }
                else if (VideoView.this.isInPlaybackState()) {
                    if (isDownloadAhead()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (VideoView.this.currentState != State.PLAYING) {
                                    VideoView.this.start();
                                }
                    } });
                    }
                    else {
                        //When video playback has caught up to the download position pause the mediaPlayer
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (VideoView.this.currentState != State.PAUSED) {
                                    VideoView.this.pause();
                    } } });
                    }
                }
            }
        }

        /**
         * Decides whether playback may run ahead of the download, using the playback-position rule
         * when a duration is known and a byte threshold otherwise.
         */
        public final boolean isDownloadAhead() {
            /* Playback may proceed once the download is far enough ahead:
             * 25% ahead of the playback position, or, without a known duration,
             * the smaller of 25% of the content and 192000 bytes */

            //Downloaded at least the reported content length
            if(contentLength <= bytesDownloaded) { return true; }
            else {
                double duration;
                double currentPosition;
                synchronized (VideoView.this) {
                    // Both values are read under the view's lock so release cannot run between the
                    // two reads.
                    duration = VideoView.this.getDuration();
                    currentPosition = VideoView.this.getCurrentPosition();
                }
                if (duration > -1) {
                    double percentDownloaded = (double) bytesDownloaded / contentLength;
                    double percentPaused = currentPosition / duration;
                    // Example: 400000 of 1000000 bytes is 0.4 downloaded; at 3000 of 30000 ms
                    // played, position is 0.1, and 0.4 - 0.1 = 0.3 exceeds 0.25, so playback may
                    // continue.
                    if (percentDownloaded - percentPaused > .25) { return true; }
                }
                else {
                    // Example: for 1000000 bytes the threshold is min(250000, 192000) = 192000, so
                    // more than 192000 bytes must be written; a 400000-byte file needs more than
                    // 100000.
                    double downloadBytesAhead = Math.min(contentLength * .25, 192000);
                    if (bytesDownloaded > downloadBytesAhead) { return true; }
                }
            }
            return false;
        }

        @Override
        public Boolean doInBackground(Object[] params) {
            InputStream inputStream = null;
            RandomAccessFile outputStream = null;
            try {
                URLConnection urlConnection = (URLConnection)
                        FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                if (inputStream != null) {
                    // The file name comes from the URL's hash, so the same URL always maps to the
                    // same path; a leftover file is replaced.
                    cacheFile = new File(context.getCacheDir(), HashUtils.hash(url) + ".mp4");
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    cacheFile.createNewFile();
                    contentLength = urlConnection.getContentLength();
                    bytesDownloaded = 0;
                    outputStream = new RandomAccessFile(cacheFile, "rw");
                    // The file is sized to the full length up front and each chunk is written at
                    // its own offset, so the player sees a full-length file filling from the
                    // start.
                    outputStream.setLength(contentLength);
                    outputStream.seek(0);
                    int length = 16384;
                    byte[] byteBuffer = new byte[length];
                    while (true) {
                        // Checked before every read, so a cancel stops the loop within one
                        // 16384-byte chunk; onCancelled removes the partial file.
                        if (isCancelled()) {
                            return false;
                        }
                        int count = inputStream.read(byteBuffer);
                        if (count > 0) {
                            outputStream.seek(bytesDownloaded);
                            outputStream.write(byteBuffer, 0, count);
                            //Write file and cache changes to disk
                            outputStream.getFD().sync();

                            bytesDownloaded += count;

                            // Progress is reported after every chunk, which may switch the view
                            // onto this file or start or pause playback.
                            updatePlayback(cacheFile);
                        } else {
                            // read returns -1 at end of stream; this is the only path returning
                            // true, so it alone reaches the caching in onPostExecute.
                            outputStream.close();
                            inputStream.close();
                            return true;
                        }
                    }
                } else {
                    AdLogger.log("Unable to create InputStream for mediaUrl:" + url);
                }
            }
            catch(IOException e) {
                // Any I/O failure, from connecting to writing, removes the partial file and posts
                // a VideoFallback built with this task to the view's thread.
                AdLogger.error(AdErrorType.UNSPECIFIED, e);
                AdLogger.log("Cannot write to local disk cache. fallback network url...");
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
                handler.post(new VideoFallback(this));
            }
            finally {
                IoUtils.closeQuietly(outputStream);
                IoUtils.closeQuietly(inputStream);
            }
            return false;
        }

        @Override
        public void onCancelled() {
            // Runs instead of onPostExecute after cancel, so the partial download never reaches
            // the cache.
            if (cacheFile != null && cacheFile.exists()) {
                cacheFile.delete();
            }
        }

        @Override
        public void onPostExecute(Object object) {
            boolean result = (Boolean) object;
            // Only a complete download is handed on; false comes from cancellation, a missing
            // stream or an I/O error.
            if (!result) {
                return;
            }

            try {
                if (cacheFile.exists() && cacheFile.isFile()) {
                    // With no cache service available, the file stays in place and only a warning
                    // is logged.
                    if (!CacheManager.isAvailable(context)) {
                        AdLogger.warn(AdErrorType.CACHE_SERVICE_ERROR);
                        return;
                    }
                    // The finished file is stored under its URL, then the temporary copy is
                    // deleted.
                    InputStream inputStream = new FileInputStream(cacheFile);
                    CacheManager.store(url, inputStream);
                    cacheFile.delete();
                }
            }
            catch (FileNotFoundException e) {
                AdLogger.error(AdErrorType.UNSPECIFIED, e);
            }
        }
    }
}
