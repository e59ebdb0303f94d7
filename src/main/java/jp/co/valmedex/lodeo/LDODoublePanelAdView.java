/*
 * Forwards panel ad commands to the video ad view that PanelAdView holds weakly in adViewRef. Each
 * command reads the reference first, and when the view is gone, boolean commands return false and
 * void ones do nothing. Play, pause, resume, close and the audio calls delegate straight to the
 * view. Stop marks the view stopped and enters the stopped status with a StopAction. Opt-out
 * pauses the ad and opens a fixed page in a Custom Tab.
 */
package jp.co.valmedex.lodeo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.browser.customtabs.CustomTabsIntent;

import jp.co.valmedex.lodeo.ads.AdManager;

import jp.co.valmedex.lodeo.control.StopAction;

import java.util.Objects;

import jp.co.valmedex.lodeo.infeedVideoAdView.LDOVideoAdView;
import jp.co.valmedex.lodeo.infeedVideoAdView.VideoAdStatusHandler;
import jp.co.valmedex.lodeo.panel.PanelAdView;

import jp.co.valmedex.lodeo.thread.MainThread;

public class LDODoublePanelAdView extends PanelAdView {

  public static final int zeroIndex = 0;

  // Constructors.
  public LDODoublePanelAdView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public LDODoublePanelAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    MainThread.handler.post(new Runnable() {
      @Override
      public void run() {
        LDODoublePanelAdView adView = LDODoublePanelAdView.this;
        int index = zeroIndex;
        Objects.requireNonNull(adView);
        throw null;
      }
    });
  }

  @Override
  public void onDetachedFromWindow() {
    throw null;
  }

  @Override
  public void clickThrough() {
    LDOVideoAdView adView = adViewRef.get();
    if (adView != null) {
      // Playback is paused before the click-through is handled, using the same pause path as
      // opt-out and detach.
      adView.pauseInternal(true);
      Objects.requireNonNull(adView.playerListener.callback);
      throw null;
    }
  }

  @Override
  public boolean play() {
    // adViewRef is weak, so the view may already be collected; that case reports false instead of
    // throwing.
    LDOVideoAdView adView = adViewRef.get();
    if (adView == null) {
      return false;
    }
    return adView.play();
  }

  @Override
  public boolean pause() {
    LDOVideoAdView adView = adViewRef.get();
    if (adView == null) {
      return false;
    }
    return adView.pause();
  }

  @Override
  public boolean resume() {
    LDOVideoAdView adView = adViewRef.get();
    if (adView == null) {
      return false;
    }
    return adView.resume();
  }

  @Override
  public void close() {
    LDOVideoAdView adView = adViewRef.get();
    if (adView == null) {
      return;
    }
    // Close hands off to stopPlayback, which moves the view through stopped and deinitializing to
    // deinitialized.
    adView.stopPlayback();
  }

  @Override
  public void stop() {
    LDOVideoAdView adView = adViewRef.get();
    if (adView == null) {
      return;
    }
    // The flag is set before the stopped status is entered, and LDOVideoAdView.play clears it when
    // playback starts again.
    adView.stopped = true;
    adView.statusHandler.enter(VideoAdStatusHandler.Status.stopped, null, new StopAction(adView), null);
  }

  @Override
  public void optOut() {
    LDOVideoAdView adView = adViewRef.get();
    if (adView != null) {
      adView.pauseInternal(true);
      // activityRef is weak as well; without a live activity nothing is launched, but the ad stays
      // paused.
      Object o = adView.activityRef.get();
      if (o != null) {
        // The ad controller's customTabsBuilder is used when one is set, so the tab keeps that
        // configuration; otherwise a default builder is built.
        Activity activity = (Activity) o;
        // Open the opt-out page in a Custom Tab.
        CustomTabsIntent.Builder builder = adView.adController.customTabsBuilder;
        (builder == null ? new CustomTabsIntent.Builder() : builder).build()
            .launchUrl(activity, Uri.parse("https://www.videoads.example/optout/"));
      }
    }
  }

  @Override
  public boolean isPlaying() {
    LDOVideoAdView adView = adViewRef.get();
    // Both playing and resuming count, so a resume in progress already reports true; an absent
    // view reports false.
    return adView != null && (adView.statusHandler.status == VideoAdStatusHandler.Status.playing
        || adView.statusHandler.status == VideoAdStatusHandler.Status.resuming);
  }

  @Override
  public void release() {
    LDOVideoAdView adView = adViewRef.get();
    if (adView != null) {
      // The ad manager's current ad is cleared before the view itself is released.
      AdManager.getInstance().setCurrent(null);
      adView.release();
      throw null;
    }
  }

  @Override
  public void setMute(boolean mute) {
    LDOVideoAdView adView = adViewRef.get();
    if (adView == null) {
      return;
    }
    adView.setMute(mute);
  }

  @Override
  public boolean isMuted() {
    // With no view, the ad reports unmuted.
    LDOVideoAdView adView = adViewRef.get();
    if (adView != null) {
      return adView.isMuted();
    }
    return false;
  }

  @Override
  public void setVolume(float volume) {
    LDOVideoAdView adView = adViewRef.get();
    if (adView == null) {
      return;
    }
    adView.setVolume(volume);
  }
}
