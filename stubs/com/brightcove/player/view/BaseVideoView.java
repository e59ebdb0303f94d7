// Stand-in for the Brightcove Player SDK's BaseVideoView (com.brightcove.player:android-sdk, not served). The player
// engine is not rebuilt: this view takes the video it is given, picks its source, and plays it on a clock without
// decoding anything, emitting on its event bus what the player would: setVideo, didSelectSource, didSetSource,
// videoDurationChanged, didSetVideo; play, didPlay, progress (every 500 ms), completed; pause, didPause; seekTo,
// didSeekTo; stop. A listener that calls preventDefault() on play or seekTo keeps it from happening (ad plug-ins do).
package com.brightcove.player.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceController;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.event.EventType;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.brightcove.player.playback.MediaPlayback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoView extends FrameLayout {
    static final long PROGRESS_INTERVAL_MS = 500;

    private final EventEmitterImpl eventEmitter = new EventEmitterImpl();
    private final SourceController sourceController = new SourceController();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final List<Video> videos = new ArrayList<>();
    private final BrightcoveSurfaceView renderView;
    protected VideoDisplayComponent videoDisplay = new VideoDisplayComponent();
    private BrightcoveMediaController mediaController;
    private Video currentVideo;
    private long position;
    private boolean playing;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new BrightcoveSurfaceView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public SourceController getSourceController() {
        return sourceController;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    public BrightcoveSurfaceView getRenderView() {
        return renderView;
    }

    public MediaPlayback getPlayback() {
        return new MediaPlayback() {
            @Override
            public float getVolume() {
                return volume();
            }

            @Override
            public boolean isPlayingAudioOnly() {
                return false;
            }
        };
    }

    protected float volume() {
        return 1f;
    }

    public void setMediaController(BrightcoveMediaController controller) {
        mediaController = controller;
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller instanceof BrightcoveMediaController ? (BrightcoveMediaController) controller : null;
    }

    public BrightcoveMediaController getBrightcoveMediaController() {
        return mediaController;
    }

    /** Adds a video to the view's list; the first one becomes the current video. */
    public void add(Video video) {
        videos.add(video);
        if (currentVideo == null) {
            setCurrentVideo(video);
        }
    }

    /** Replaces the list with a video made from the URI and returns it. */
    public Video setVideoURI(Uri uri) {
        clear();
        Video video = Video.createVideo(uri.toString());
        add(video);
        return video;
    }

    private void setCurrentVideo(Video video) {
        currentVideo = video;
        position = 0;
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        eventEmitter.emit(EventType.SET_VIDEO, properties);
        Source source;
        try {
            source = sourceController.getSourceSelector().selectSource(video);
        } catch (NoSourceFoundException e) {
            eventEmitter.emit(EventType.SOURCE_NOT_FOUND, properties);
            return;
        }
        properties.put("source", source);
        eventEmitter.emit("didSelectSource", properties);
        eventEmitter.emit("setSource", properties);
        openSource(source);
        eventEmitter.emit(EventType.DID_SET_SOURCE, properties);
        if (video.getDurationLong() > 0) {
            Map<String, Object> duration = new HashMap<>();
            duration.put("duration", (int) video.getDurationLong());
            duration.put("durationLong", video.getDurationLong());
            eventEmitter.emit(EventType.VIDEO_DURATION_CHANGED, duration);
        }
        eventEmitter.emit(EventType.DID_SET_VIDEO, properties);
    }

    /** The display component opens the selected source. */
    protected void openSource(Source source) {
    }

    public void start() {
        if (currentVideo == null || playing) {
            return;
        }
        if (emit(EventType.PLAY).isPrevented()) {
            return;
        }
        playing = true;
        emit(EventType.DID_PLAY);
        handler.postDelayed(tick, PROGRESS_INTERVAL_MS);
    }

    public void pause() {
        if (!playing) {
            return;
        }
        emit(EventType.PAUSE);
        playing = false;
        handler.removeCallbacks(tick);
        emit("didPause");
    }

    public void seekTo(int milliseconds) {
        seekTo((long) milliseconds);
    }

    public void seekTo(long milliseconds) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", (int) milliseconds);
        properties.put("seekPositionLong", milliseconds);
        if (eventEmitter.emitEvent("seekTo", properties).isPrevented()) {
            return;
        }
        long duration = getDurationLong();
        position = Math.max(0, duration > 0 ? Math.min(milliseconds, duration) : milliseconds);
        eventEmitter.emit("didSeekTo", properties);
    }

    public void stopPlayback() {
        handler.removeCallbacks(tick);
        if (playing) {
            playing = false;
            emit("stop");
        }
        position = 0;
    }

    /** Stops and forgets every video. */
    public void clear() {
        stopPlayback();
        videos.clear();
        currentVideo = null;
        closeSource();
    }

    /** The display component lets the source go. */
    protected void closeSource() {
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return (int) getDurationLong();
    }

    public long getDurationLong() {
        return currentVideo == null ? -1 : currentVideo.getDurationLong();
    }

    public int getCurrentPosition() {
        return (int) position;
    }

    public long getCurrentPositionLong() {
        return position;
    }

    private void tick() {
        if (!playing) {
            return;
        }
        long duration = getDurationLong();
        // The playhead moves a fixed 500 ms on each tick, whatever time has passed, so it only
        // counts ticks rather than following decoded media as the SDK's player does; a late tick
        // still adds exactly 500 ms, and the last tick is cut back to the duration.
        position += PROGRESS_INTERVAL_MS;
        boolean ended = duration > 0 && position >= duration;
        if (ended) {
            position = duration;
        }
        emit(EventType.PROGRESS);
        if (ended) {
            playing = false;
            emit(EventType.COMPLETED);
        } else if (playing) {
            handler.postDelayed(tick, PROGRESS_INTERVAL_MS);
        }
    }

    /** Emits an event with the playhead and duration properties the player's events carry. */
    private Event emit(String type) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", currentVideo);
        properties.put("playheadPosition", (int) position);
        properties.put("playheadPositionLong", position);
        properties.put("progressBarPlayheadPosition", (int) position);
        properties.put("progressBarPlayheadPositionLong", position);
        properties.put("duration", getDuration());
        properties.put("durationLong", getDurationLong());
        return eventEmitter.emitEvent(type, properties);
    }
}
