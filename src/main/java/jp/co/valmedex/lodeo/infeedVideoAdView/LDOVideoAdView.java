/*
 * Drives a video ad through its status handler. Each playback action enters a status with an
 * action block and reads statusHandler.succeeded for its result. Attach and detach work is posted
 * to the main-thread handler. On attach the ad enters onAttachedToWindow and then
 * creatingSubViews; on detach it pauses and then enters onDetachedFromWindow. Play falls back to
 * resume when the playing transition fails, and stopPlayback moves through stopped and
 * deinitializing before it ends in deinitialized.
 */
package jp.co.valmedex.lodeo.infeedVideoAdView;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.valmedex.lodeo.ads.AdViewCleaner;

import jp.co.valmedex.lodeo.common.Block;
import jp.co.valmedex.lodeo.common.StateMachine;

import jp.co.valmedex.lodeo.control.PauseAction;
import jp.co.valmedex.lodeo.control.PlayAction;
import jp.co.valmedex.lodeo.control.ResumeAction;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.co.valmedex.lodeo.thread.MainThread;

public class LDOVideoAdView extends LDOInfeedVideoAdViewBase {

    /**
     * The panel's stop sets this flag and play clears it.
     */
    public boolean stopped = false;


    public LDOVideoAdView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The posted runnable holds the status handler only weakly, so a handler that is dropped
        // or null before the post runs causes both transitions to be skipped.
        WeakReference<VideoAdStatusHandler> ref = new WeakReference<>(statusHandler);
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                final StateMachine strongRef = ref.get();
                if (strongRef != null) {
                    // onAttachedToWindow is entered with an empty block first, so creatingSubViews
                    // always follows it in that order.
                    strongRef.enter(
                            VideoAdStatusHandler.Status.onAttachedToWindow,
                            null,
                            new Block<Object>() {},
                            null
                    );
                    strongRef.enter(
                            VideoAdStatusHandler.Status.creatingSubViews,
                            null,
                            new Block<Object>() {
                                @Override
                                public boolean execute() {
                                    LDOInfeedVideoAdViewBase base = LDOVideoAdView.this;
                                    Objects.requireNonNull(base);
                                    Objects.requireNonNull(base.playerListener.callback);
                                    throw null;
                                }
                            },
                            null
                    );
                    // Asks MainThread to drop this runnable once it has run.
                    MainThread.removeCallback(this);
                }
            }
        };
        MainThread.handler.post(runnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach work is posted too, so it runs after any attach work queued earlier on the same
        // handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The ad is paused before the detach status is entered, so that status is reached
                // from the pausing transition.
                pauseInternal(true);
                LDOVideoAdView.this.statusHandler.enter(
                        VideoAdStatusHandler.Status.onDetachedFromWindow, null, null, null
                );
                MainThread.removeCallback(this);
            }
        };
        MainThread.handler.post(runnable);

    }

    public boolean play() {
        // Cleared first so that an ad stopped through the panel can play again.
        this.stopped = false;

        this.statusHandler.enter(
                VideoAdStatusHandler.Status.playing, null, new PlayAction(this), null
        );

        // The result comes from the last transition that ran: true at once when playing succeeds,
        // otherwise the outcome of resuming.
        if (this.statusHandler.succeeded) {
            return true;
        }
        // Playing did not take effect, so try resuming instead.
        this.statusHandler.enter(
                VideoAdStatusHandler.Status.resuming, null, new ResumeAction(this), null
        );
        return this.statusHandler.succeeded ? true : false;
    }

    public boolean resume() {
        this.statusHandler.enter(
                VideoAdStatusHandler.Status.resuming, null, new ResumeAction(this), null
        );
        return this.statusHandler.succeeded ? true : false;
    }

    /**
     * Stops playback and deinitializes the ad.
     */
    public void stopPlayback() {
        this.statusHandler.enter(
                VideoAdStatusHandler.Status.stopped,
                null,
                new Block<Object>() {
                    @Override
                    public boolean execute() {
                        Objects.requireNonNull(LDOVideoAdView.this);
                        throw null;
                    }
                },
                null
        );
        // enter returns the state machine, and its end call closes the sequence in deinitialized
        // after the deinitializing block.
        this.statusHandler.enter(
            VideoAdStatusHandler.Status.deinitializing,
            null,
            new Block<Object>() {
                @Override
                public boolean execute() {
                    AdViewCleaner.cleanUp(LDOVideoAdView.this);
                    Objects.requireNonNull(LDOVideoAdView.this.playerListener.callback);
                    Objects.requireNonNull(LDOVideoAdView.this);
                    throw null;
                }
            },
            null
        ).end(
            VideoAdStatusHandler.Status.deinitialized, null, null, null
        );
    }

    public boolean pause() {
        // A plain pause passes false, while clickThrough, optOut and detach call pauseInternal
        // with true.
        return pauseInternal(false);
    }

    public boolean pauseInternal(boolean stopImpressionTimer) {
        this.statusHandler.enter(
            VideoAdStatusHandler.Status.pausing, null, new PauseAction(this), null
        );

        return this.statusHandler.succeeded ? true : false;
    }

    public void release() {
        // Release first pauses the ad through the normal pause path.
        this.pause();
        Objects.requireNonNull(this.playerListener.callback);
        throw null;
    }

    public void setMute(boolean muted) {}

    public boolean isMuted() { return false; }

    public void setVolume(float volume) {}
}
