/*
 * Loads a tracks model through TracksRequest, sends the sources of its thumbnail tracks to an
 * STRThumbnailLoader, and reports each parsed thumbnail to registered callbacks. The request
 * callback is the first stage and the thumbnail listener the second. A failure at either stage
 * reaches callbacks through notifyFailure. The thumbnail loader is created on the first successful
 * result and reused on later refreshes. stopGetModel cancels it and detaches the listener.
 */
package jp.melrovio.streaksplayer.streaks_api;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest.Callback2;
import jp.melrovio.streaksplayer.streaks_api.request.TracksRequest;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnail;
import jp.melrovio.streaksplayer.thumbnail.STRThumbnailLoader;

public class TracksModelLoader extends StreaksApiModelLoader {

  public static final int NO_ERROR = 0;

  /**
   * Created lazily by handleTracks and reset to null by stopGetModel, so the next result after a
   * stop builds a new one.
   */
  private STRThumbnailLoader thumbnailLoader;

  private final Callback2 tracksCallback =
      new Callback2() {
        @Override
        public void onSuccess(final Object model) {
          handleTracks((STRTracks) model);
        }

        @Override
        public void onFail(final Exception ex) {
          notifyFailure(ex);
        }

        private void handleTracks(final @Nullable STRTracks tracks) {
          // A null parse result becomes a failure instead of an empty thumbnail update.
          if (tracks == null) {
            notifyFailure(new IllegalStateException("取得結果が空です。"));
            return;
          }

          final List<String> thumbnailUrls = new ArrayList<>();
          // Keeps only tracks whose type is exactly "thumbnails", in their original order. If none
          // match, execute is still called with an empty array.
          for (STRTracks.STRTrack track : tracks.getTracks()) {
            if (track == null || !"thumbnails".equals(track.getType())) continue;
            thumbnailUrls.add(track.getSrc());
          }

          if (thumbnailLoader == null) {
            thumbnailLoader = new STRThumbnailLoader();
            thumbnailLoader.addListener(thumbnailListener);
          }

          thumbnailLoader.execute(thumbnailUrls.toArray(new String[0]));
        }
      };

  private final STRThumbnailLoader.STRThumbnailListener thumbnailListener =
      new STRThumbnailLoader.STRThumbnailListener() {
        @Override
        public void onParseFailed(@Nullable final Exception ex, @Nullable final String url) {
          notifyFailure(ex);
        }

        @Override
        public void onParseFinished(@Nullable final STRThumbnail thumbnail) {
          for (final StreaksApiCallback.TracksCallback callback
              : (CopyOnWriteArrayList<StreaksApiCallback.TracksCallback>) callbacks) {
            callback.onThumbnailUpdated(thumbnail);
          }
        }
      };

  @Override
  TracksRequest createRequest() {
    return new TracksRequest(handler.getLooper());
  }

  @Override
  Callback2 createCallback() {
    return tracksCallback;
  }

  /**
   * Each failure is posted to the handler instead of being called directly, so callbacks run later
   * on the loader's looper.
   */
  private void notifyFailure(final Exception ex) {
    for (final StreaksApiCallback.TracksCallback callback
        : (CopyOnWriteArrayList<StreaksApiCallback.TracksCallback>) callbacks) {
      handler.post(
          () -> {
            callback.onGetModelFailed(ex);
          });
    }
  }

  /**
   * Calls the base first to cancel the API request and the refresh. Then it cancels the thumbnail
   * work and removes the listener before dropping the reference.
   */
  @Override
  public void stopGetModel() {
    super.stopGetModel();

    if (thumbnailLoader != null) {
      thumbnailLoader.cancel();
      thumbnailLoader.removeListener(thumbnailListener);
      thumbnailLoader = null;
    }
  }
}
