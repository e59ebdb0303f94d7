/*
 * Base for loaders that fetch a model from an API once or on a fixed interval and pass results to
 * registered callbacks. load stores the settings and interval, then calls fetch. fetch cancels any
 * request in flight, creates the request lazily through createRequest, and starts it with the
 * subclass's callback. If the interval is positive, fetch then schedules itself again on the
 * handler. The handler is bound to the looper of the thread that builds the instance, so scheduled
 * refreshes run on that thread.
 */
package jp.melrovio.streaksplayer.streaks_api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public abstract class StreaksApiModelLoader {
  /**
   * Raw list shared with subclasses, which cast it to their own callback type. addIfAbsent keeps a
   * callback from being registered twice. Copy-on-write lets callers iterate while callbacks are
   * added or removed.
   */
  final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList<>();

  /**
   * Throws NullPointerException at construction on a thread that has no looper.
   */
  final Handler handler = new Handler(Objects.requireNonNull(Looper.myLooper()));

  @Nullable StreaksApiSettings settings;

  private final Runnable refreshRunnable =
      new Runnable() {
        @Override
        public void run() {
          fetch();
        }
      };

  private BaseRequest request;
  private BaseRequest.LoaderHandle modelHandle;
  /**
   * Used only until load sets it. Zero or a negative value means fetch once and never reschedule.
   */
  private long refreshIntervalMs = 30 * 1000; // 30 seconds.

  public void addCallback(@NonNull final StreaksApiCallback callback) {
    callbacks.addIfAbsent(callback);
  }

  public void removeCallback(@NonNull final StreaksApiCallback callback) {
    callbacks.remove(callback);
  }

  public void destroy() {
    stopGetModel();
  }

  /**
   * Null settings are ignored, and any existing schedule and request keep running.
   */
  public void load(@Nullable final StreaksApiSettings settings, final long refreshIntervalMs) {
    if (settings == null) {
      return;
    }
    this.settings = settings;
    this.refreshIntervalMs = refreshIntervalMs;
    fetch();
  }

  private void fetch() {
    // Removing the pending runnable first stops a manual load from stacking a second refresh on
    // top of the one already scheduled.
    handler.removeCallbacks(refreshRunnable);

    final StreaksApiSettings optionSettings = settings;
    if (optionSettings != null) {
      if (modelHandle != null) {
        modelHandle.cancel();
        modelHandle = null;
      }
      // The request object is reused across refreshes and is rebuilt only after stopGetModel
      // clears it.
      if (request == null) {
        request = createRequest();
      }
      modelHandle = request.getModel(optionSettings, createCallback());
    }

    if (0 < refreshIntervalMs) {
      handler.postDelayed(refreshRunnable, refreshIntervalMs);
    }
  }

  /**
   * Setting the interval to -1 keeps a later fetch from rescheduling. Clearing the request makes
   * the next load build a fresh one.
   */
  public void stopGetModel() {
    handler.removeCallbacks(refreshRunnable);
    refreshIntervalMs = -1L;
    if (modelHandle != null) {
      modelHandle.cancel();
      modelHandle = null;
    }
    request = null;
  }

  abstract BaseRequest createRequest();

  abstract BaseRequest.Callback2 createCallback();
}
