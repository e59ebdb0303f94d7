/*
 * Implements TracksChecker by passing every call to the one TracksModelLoader it owns. getOnce
 * passes an interval of -1, so the loader fetches without rescheduling. getRepeatedly passes the
 * caller's interval, and a value of zero or less there also fetches only once. The loader is
 * created together with this object, so the object must be built on a thread that has a looper.
 */
package jp.melrovio.streaksplayer.streaks_api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

public class TracksCheckerImpl implements TracksChecker {
  private final TracksModelLoader tracksModelLoader = new TracksModelLoader();

  @Override
  public void addCallback(@NonNull StreaksApiCallback.TracksCallback callback) {
    tracksModelLoader.addCallback(callback);
  }

  @Override
  public void removeCallback(@NonNull StreaksApiCallback.TracksCallback callback) {
    tracksModelLoader.removeCallback(callback);
  }

  @Override
  public void getOnce(@Nullable TracksSettings settings) {
    load(settings, -1L);
  }

  @Override
  public void getRepeatedly(@Nullable TracksSettings settings, long refreshIntervalMs) {
    load(settings, refreshIntervalMs);
  }

  @Override
  public void destroy() {
    tracksModelLoader.destroy();
  }

  @Override
  public void stopGetModel() {
    tracksModelLoader.stopGetModel();
  }

  private void load(@Nullable TracksSettings settings, long refreshIntervalMs) {
    tracksModelLoader.load(settings, refreshIntervalMs);
  }
}
