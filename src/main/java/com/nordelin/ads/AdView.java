/*
 * Shows one video ad as a stack of child views in a FrameLayout: a full-size video, a hidden still
 * image, a bordered link label at the bottom right, and close, replay and sound icons whose images
 * load in the background. startAd pulls an AdConfiguration from the AdListener once, starts a
 * RefreshRunnable thread that every 100 ms posts updatePlayback to a handler, and points the
 * VideoView at the creative's video. updatePlayback starts or pauses the video as on-screen
 * visibility changes, reveals the close button after the skip offset and advances the creative's
 * tracking state by quartile. reset stops the loop and releases the player; it runs on load
 * errors, on close and whenever the window stops being visible.
 */
package com.nordelin.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelin.common.VideoView;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.SecureRandom;

import com.nordelin.playback.AdConfiguration;
import com.nordelin.playback.AdListener;
import support.AdLogger;
import support.AsyncTaskRunner;
import support.ImageLoadTask;
import support.UrlPingTask;
import util.DisplayUtil;
import util.StringUtils;
import vast.AdCreative;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AdView extends FrameLayout implements VideoView.VideoViewListener
{
    public static final int defaultFlag = 0;

    /**
     * Last visibility result seen by updatePlayback; only a change in it triggers start or pause
     * and tracking events 20 and 21.
     */
    public boolean viewable;
    public boolean muted;
    public AdConfiguration adConfig;

    public VideoView videoView;
    public ImageView imageView;
    public TextView linkText;
    /**
     * When true, updateControls hides the link label; FullscreenActivity clears it for a PLAY_MORE
     * launch.
     */
    public boolean linkTextHidden;
    public ImageView closeButton;
    public ImageView soundOnButton;
    public ImageView soundOffButton;
    public ImageView replayButton;

    public AdListener listener;
    /**
     * Created once per view; startAd fills in its thread and handler and reset drops the thread,
     * so a later startAd builds a fresh thread.
     */
    public final RefreshRunnable refreshLoop = new RefreshRunnable(this);
    public Context context;


    public AdView(AdListener listener, Context context)
    {
        super(context);
        this.context = context;
        this.listener = listener;
        this.viewable = false;
        this.linkTextHidden = true;

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(listener.getBackgroundColor());

        //Video View
        this.videoView = new VideoView(this.context);
        this.videoView.setVideoViewListener(this);
        this.videoView.setOnClickListener(new AdClickListener());
        FrameLayout.LayoutParams vvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vvParams.gravity = Gravity.CENTER;
        this.addView(this.videoView, vvParams);

        //Image view
        this.imageView = new ImageView(this.context);
        this.imageView.setVisibility(View.INVISIBLE);
        this.imageView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivParams.gravity = Gravity.CENTER;
        this.addView(this.imageView, ivParams);

        //Link text
        final float density = this.context.getResources().getDisplayMetrics().density;
        // Five dp rounded down; at a density of 2.0 this is 10 px, giving the label 20 px side
        // padding, 10 px top and bottom padding and a 10 px margin.
        final int padding = (int)Math.floor(density * 5);
        linkText = new TextView(this.context);
        linkText.setId(new SecureRandom().nextInt());
        linkText.setTextColor(Color.WHITE);
        linkText.setTextSize(12);
        linkText.setPadding(2 * padding, padding, 2 * padding, padding);
        linkText.setGravity(Gravity.CENTER);
        linkText.setVisibility(View.INVISIBLE);
        final GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setColor(Color.argb(128,0,0,0));
        border.setStroke(1, Color.WHITE);
        border.setCornerRadius(7.5f);
        linkText.setBackgroundDrawable(border);
        linkText.setOnClickListener(new ClickThroughListener());
        FrameLayout.LayoutParams ltParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ltParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ltParams.setMargins(padding, padding, padding, padding);
        this.addView(this.linkText, ltParams);

        //Close button
        final int buttonSize = listener.getCloseButtonSize();
        this.closeButton = createIconView(buttonSize, buttonSize, Gravity.END | Gravity.TOP, "http://cdn.video-ads.example/ui/uvat-2.x/close.png");
        this.closeButton.setVisibility(View.INVISIBLE);
        this.closeButton.setOnClickListener(new CloseClickListener());
        this.addView(this.closeButton);

        //Replay button
        this.replayButton = createIconView(buttonSize, buttonSize, Gravity.START | Gravity.BOTTOM, "http://cdn.video-ads.example/ui/uvat-2.x/replay.png");
        this.replayButton.setVisibility(View.INVISIBLE);
        this.replayButton.setOnClickListener(new ReplayClickListener());
        this.addView(this.replayButton);

        //Sound on button
        this.soundOnButton = createIconView(buttonSize, buttonSize, Gravity.START | Gravity.BOTTOM, "http://cdn.video-ads.example/ui/uvat-2.x/soundon.png");
        this.soundOnButton.setVisibility(View.INVISIBLE);
        this.soundOnButton.setOnClickListener(new SoundOnClickListener());
        this.addView(this.soundOnButton);

        //Sound off button
        this.soundOffButton = createIconView(buttonSize, buttonSize, Gravity.START | Gravity.BOTTOM, "http://cdn.video-ads.example/ui/uvat-2.x/soundoff.png");
        this.soundOffButton.setVisibility(View.INVISIBLE);
        this.soundOffButton.setOnClickListener(new SoundOffClickListener());
        this.addView(this.soundOffButton);

        // Playback begins during construction only if the listener is already ready; otherwise
        // startAd must be called later.
        if(listener.isReady())
        {
            startAd();
        }
    }

    /**
     * These constructors set only the context; listener, child views and icons stay null, and
     * startAd, updatePlayback and the click handlers rely on the listener constructor having run.
     */
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public AdView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setLinkTextHidden(boolean hidden){
        this.linkTextHidden = hidden;
    }

    public void setCloseButtonHidden(boolean hidden){
        // Intentionally empty.
    }

    /**
     * Sizes the icon at (size + 5) dp on each side with 5 dp padding inside; size 30 at density
     * 2.0 gives a 70 px box. The image is fetched by an ImageLoadTask, so the view is returned
     * before it has content.
     */
    public final ImageView createIconView(int width, int height, int gravity, String url)
    {
        final float density = this.context.getResources().getDisplayMetrics().density;
        final int padding = (int)Math.floor(density * 5);

        ImageView imageView = new ImageView(this.context);
        imageView.setAlpha(1.0f);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)((width + 5) * density), (int)((height + 5) * density));
        layoutParams.gravity = gravity;
        imageView.setLayoutParams(layoutParams);

        ImageLoadTask imageLoadTask = new ImageLoadTask(imageView);
        AsyncTaskRunner.execute(imageLoadTask, url);

        return imageView;
    }

    /**
     * Returns early until the listener is ready, and also while adConfig is set, so a second call
     * does not reload. Any exception while loading resets the view and reports UNSPECIFIED to the
     * listener.
     */
    public void startAd()
    {
        AdLogger.log(this.toString() + ": startAd");

        if(!listener.isReady())
        {
            return;
        }
        if(this.adConfig != null)
        {
            return;
        }

        try
        {
            this.adConfig = listener.loadAd();

            if(!StringUtils.isEmpty(this.adConfig.creative.imageUrl))
            {
                AsyncTaskRunner.execute(new ImageLoadTask(this.imageView), this.adConfig.creative.imageUrl);
            }
            if(!StringUtils.isEmpty(this.adConfig.creative.text))
            {
                linkText.setText(this.adConfig.creative.text);
            }

            if(refreshLoop.thread == null)
            {
                // reset nulls the thread, so after a reset a fresh thread is built here instead of
                // restarting the finished one.
                refreshLoop.thread = new Thread(refreshLoop);
            }
            if(refreshLoop.handler == null)
            {
                // A Handler created this way binds to the calling thread's looper, so
                // updatePlayback runs on the thread that first called startAd.
                refreshLoop.handler = new Handler();
            }
            try
            {
                refreshLoop.running = true;
                // Starting a thread that was already started throws IllegalThreadStateException;
                // it is ignored so the thread already running keeps going.
                refreshLoop.thread.start();
            }
            catch(IllegalThreadStateException ignored){}

            // Falls back to fallbackVideoUrl only when videoUrl is null; an empty string is passed
            // through unchanged.
            String videoUrl = this.adConfig.creative.videoUrl != null ? this.adConfig.creative.videoUrl : this.adConfig.creative.fallbackVideoUrl;
            this.videoView.setVideoURL(videoUrl);
        }
        catch(Exception ex)
        {
            AdErrorType errorType = AdErrorType.UNSPECIFIED;
            AdLogger.error(errorType, ex);
            reset();
            listener.onError(errorType);
        }
    }

    /**
     * Clearing the thread makes RefreshRunnable.run leave its loop at the next check, since it
     * loops only while it is the current thread. Cancels any pending video load, releases the
     * player, then clears adConfig so startAd can load again.
     */
    public final void reset()
    {
        AdLogger.log(this.toString() + ": reset");

        this.refreshLoop.running = false;
        this.refreshLoop.thread = null;

        AsyncTask loadTask = this.videoView.loadTask;
        if(loadTask != null)
        {
            loadTask.cancel(true);
            this.videoView.loadTask = null;
        }
        this.videoView.releasePlayer(false);
        this.videoView.released = true;
        this.viewable = false;
        this.adConfig = null;
    }

    /**
     * Runs every 100 ms from the refresh loop. Becoming visible runs updateControls and starts a
     * stopped video when the creative can fire 7, firing 11 first if the position is past zero,
     * and always fires 20; becoming hidden pauses a playing video with event 9 and fires 21. While
     * the video plays it then checks the skip offset and quartile progress.
     */
    public final void updatePlayback()
    {
        if(!listener.isReady())
        {
            return;
        }

        boolean viewable = getViewability();
        if(viewable != this.viewable)
        {
            if(viewable)
            {
                this.viewable = true;
                if(this.adConfig != null && this.adConfig.creative != null)
                {
                    if(this.adConfig.creative.canFire(7))
                    {
                        updateControls();
                        if(this.videoView != null && !this.videoView.isPlaying())
                        {
                            if(this.videoView.getCurrentPosition() > 0)
                            {
                                this.adConfig.creative.fire(11);
                            }
                            this.videoView.start();
                            if(this.listener != null)
                            {
                                this.listener.onPlaying();
                            }
                        }
                    }
                    this.adConfig.creative.fire(20);
                }
            }
            else
            {
                this.viewable = false;
                if(this.adConfig != null && this.adConfig.creative != null)
                {
                    if(this.videoView != null && this.videoView.isPlaying())
                    {
                        this.videoView.pause();
                        this.adConfig.creative.fire(9);
                    }
                    this.adConfig.creative.fire(21);
                }
            }
        }
        if(this.videoView != null && this.videoView.isPlaying())
        {
            float total = this.videoView.getDuration();
            float current = this.videoView.getCurrentPosition();
            // Fraction of the clip played; 7,500 ms into a 30,000 ms clip gives 0.25.
            float progress = current / total;

            AdCreative creative = this.adConfig.creative;

            // The offset is evaluated on each tick until it has been passed once;
            // skipOffsetReached then ends further parsing.
            if(!creative.skipOffsetReached)
            {
                // Stays 0 when the format is unrecognised or parsing fails, since errors are only
                // logged, so any position past zero counts as reached.
                int skipOffset = 0;
                try
                {
                    if(!TextUtils.isEmpty(creative.skipOffset) && StringUtils.TIME_PATTERN.matcher(creative.skipOffset).matches())
                    {
                        skipOffset = StringUtils.parseTime(creative.skipOffset);
                    }
                    else if(!TextUtils.isEmpty(creative.skipOffset) && StringUtils.PERCENT_PATTERN.matcher(creative.skipOffset).matches())
                    {
                        // A percentage is applied to the creative's declared duration: "25%" with
                        // a duration parsing to 20,000 gives 5,000.
                        float percent = Float.parseFloat(creative.skipOffset.replace("%", "")) / 100;
                        int duration;
                        try
                        {
                            duration = StringUtils.parseTime(creative.duration);
                        }
                        catch(Exception e)
                        {
                            throw new AndroidRuntimeException("Invalid VAST duration format:" + creative.duration);
                        }
                        skipOffset = Math.round(duration * percent);
                    }
                    else
                    {
                        throw new AndroidRuntimeException(String.format("Invalid VAST skipoffset format: %s", creative.skipOffset));
                    }
                }
                catch(Exception ex)
                {
                    AdLogger.error(AdErrorType.SERVER_ERROR, ex);
                }
                if(current > skipOffset)
                {
                    // The close button and onSkipAvailable appear only for a setting of 0 or more;
                    // a negative setting still marks the offset reached but offers no skip.
                    if(this.adConfig.playbackSettings.skipOffset > -1)
                    {
                        closeButton.setVisibility(View.VISIBLE);
                        listener.onSkipAvailable();
                    }
                    creative.skipOffsetReached = true;
                }
            }

            // Fire progress tracking events and advance the creative state
            if(creative.canFire(3) && current > 1000)
            {
                // After the first second of playback every impression URL is pinged in the
                // background, and the creative moves through states 2 and 3 in one step, firing 1
                // and 2.
                for(URL url: creative.impressionUrls)
                {
                    UrlPingTask pingTask = new UrlPingTask(null);
                    AsyncTaskRunner.execute(pingTask, url);
                    AdLogger.log("Tracking impressions: " + url);
                }

                creative.fire(1);
                creative.state = 2;

                creative.fire(2);
                creative.state = 3;
            }
            else if(creative.canFire(4) && progress > 0.25)
            {
                creative.fire(3);
                creative.state = 4;
            }
            else if(creative.canFire(5) && progress > 0.5)
            {
                creative.fire(4);
                creative.state = 5;
            }
            else if(creative.canFire(6) && progress > 0.75)
            {
                creative.fire(5);
                creative.state = 6;
            }
        }
    }

    /**
     * False whenever the window is not visible; otherwise compares the centre of this view in
     * window coordinates with the content view's position and the screen size from DisplayUtil.
     * getContext() is cast to Activity, so the view must be created with an Activity context.
     */
    private boolean getViewability()
    {
        boolean viewable = false;

        if(this.getWindowVisibility() != View.VISIBLE)
        {
            return false;
        }

        Activity a = (Activity)this.getContext();
        ViewGroup v = (ViewGroup)(a.getWindow().getDecorView().findViewById(android.R.id.content));
        int offsetY = 0, offsetX = 0;
        if(v != null)
        {
            // getLocationInWindow overwrites both entries, so the initial top and left values are
            // not used.
            int[] location = {v.getTop(), v.getLeft()};
            v.getLocationInWindow(location);
            offsetY = location[0];
            offsetX = location[1];
        }

        int[] location = {this.getTop(), this.getLeft()};
        this.getLocationInWindow(location);

        int top = location[0];
        int left = location[1];
        Point screenSize = DisplayUtil.getScreenSize(this.context);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        int width = this.getWidth();
        int height = this.getHeight();

        int y = left + height / 2;
        int x = top + width / 2;

        if(y - offsetX > 0 && x - offsetY > 0)
        {
            if(y + offsetX < screenHeight && x + offsetY < screenWidth)
            {
                viewable = true;
            }
        }

        return viewable;
    }

    /**
     * Shows the sound-on icon, sets full volume when a player exists, fires event 8 and notifies
     * the listener; adConfig must already be loaded.
     */
    public void unmute()
    {
        soundOffButton.setVisibility(View.INVISIBLE);
        soundOnButton.setVisibility(View.VISIBLE);

        if(videoView.mediaPlayer != null)
        {
            videoView.mediaPlayer.setVolume(1, 1);
        }
        adConfig.creative.fire(8);
        listener.onUnmute();
        muted = true;
    }

    /**
     * Shows the sound-off icon, sets volume 0 when a player exists, fires event 7 and notifies the
     * listener; adConfig must already be loaded.
     */
    public void mute()
    {
        soundOffButton.setVisibility(View.VISIBLE);
        soundOnButton.setVisibility(View.INVISIBLE);

        if(videoView.mediaPlayer != null)
        {
            videoView.mediaPlayer.setVolume(0, 0);
        }
        adConfig.creative.fire(7);
        listener.onMute();
        muted = false;
    }

    /**
     * Called when playback starts and on replay: hides replay and the still image, hides the link
     * label only while linkTextHidden is true, and shows one sound icon chosen by muted.
     */
    public final void updateControls()
    {
        this.replayButton.setVisibility(INVISIBLE);
        if(this.imageView != null)
        {
            this.imageView.setVisibility(INVISIBLE);
        }
        if(this.linkText != null && linkTextHidden)
        {
            this.linkText.setVisibility(INVISIBLE);
        }
        if(muted)
        {
            this.soundOnButton.setVisibility(VISIBLE);
        }
        else
        {
            this.soundOffButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        AdLogger.log(this.toString() + ": onWindowVisibilityChanged:" + visibility);

        super.onWindowVisibilityChanged(visibility);
        // Any other visibility resets the view, discarding the loaded configuration and player
        // before the listener hears of it.
        if(visibility == View.VISIBLE)
        {
            listener.onWindowVisible();
        }
        else
        {
            reset();
            listener.onWindowHidden();
        }
    }

    /**
     * Holds the view weakly so the background loop alone does not keep it alive; the loop stops
     * itself once the view has been collected.
     */
    public class RefreshRunnable implements Runnable
    {
        public WeakReference<AdView> viewRef;
        public Thread thread;
        public Handler handler;
        public boolean running;

        public RefreshRunnable(AdView view)
        {
            thread = null;
            handler = null;
            running = false;
            viewRef = new WeakReference<AdView>(view);
        }

        @Override
        public void run()
        {
            // The thread check makes a stale thread quit once reset has cleared it or startAd has
            // replaced it.
            while(running && thread == Thread.currentThread())
            {
                final AdView view = viewRef.get();
                if(view == null)
                {
                    running = false;
                    thread = null;
                    break;
                }
                // Only posting and sleeping happen on the background thread; updatePlayback itself
                // runs through the handler.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(view == null) return;

                        view.updatePlayback();
                    }
                });

                try
                {
                    // A 100 ms pause gives about ten playback updates per second.
                    Thread.sleep(100);
                }
                catch(InterruptedException ignored)
                {
                }
            }
        }
    }

    public class AdClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            AdLogger.log(this.toString() + ": onClick");

            if(listener.isReady())
            {
                listener.onClick();
            }
        }
    }

    public class ClickThroughListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            AdLogger.log(this.toString() + ": onClick");

            if(listener.isReady())
            {
                listener.onClickThrough();
            }
        }
    }

    /**
     * Cancels loading, releases the player and resets, then removes this view from its parent
     * before telling the listener, so onClose sees it detached.
     */
    public class CloseClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            AdLogger.log(this.toString() + ": onClick");

            if(videoView != null)
            {
                AsyncTask loadTask = videoView.loadTask;
                if(loadTask != null)
                {
                    loadTask.cancel(true);
                    videoView.loadTask = null;
                }
                videoView.releasePlayer(false);
                videoView.released = true;
            }
            reset();

            if(getParent() != null && getParent() instanceof ViewGroup)
            {
                ((ViewGroup)getParent()).removeView(AdView.this);
            }
            listener.onClose();
        }
    }

    /**
     * Acts only while the video is not playing: rewinds to 0, restarts, fires event 10, notifies
     * the listener and restores the controls.
     */
    public class ReplayClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            AdLogger.log(this.toString() + ": onClick");

            if(videoView != null && !videoView.isPlaying())
            {
                videoView.pause();
                videoView.seekTo(0);
                videoView.start();
                adConfig.creative.fire(10);
                listener.onReplay();

                updateControls();
            }
        }
    }

    /**
     * The visible icon reflects the current sound state, so tapping sound-on mutes and tapping
     * sound-off unmutes.
     */
    public class SoundOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            AdLogger.log(this.toString() + ": onClick");

            AdView.this.mute();
        }
    }

    public class SoundOffClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            AdLogger.log(this.toString() + ": onClick");

            AdView.this.unmute();
        }
    }
}
