// Stand-in for the STREAKS Player SDK's Playback API caller (vendor AAR): fetches a media through the
// SDK's PlaybackRequest and hands it to the PlaybackApiCallbacks on the caller's looper.
package jp.melrovio.streaksplayer.streaks_api;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.PlaybackRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class PlaybackModelLoader extends StreaksApiModelLoader {

    /** Fetches once, with no refresh. */
    public void getOnce(StreaksApiSettings settings) {
        load(settings, 0);
    }

    @Override
    BaseRequest createRequest() {
        return new PlaybackRequest(handler.getLooper());
    }

    @Override
    @SuppressWarnings("unchecked")
    BaseRequest.Callback2 createCallback() {
        return new BaseRequest.Callback2() {
            @Override
            public void onSuccess(Object model) {
                for (StreaksApiCallback.PlaybackApiCallback callback
                        : (List<StreaksApiCallback.PlaybackApiCallback>) callbacks) {
                    callback.onGetMedia((STRMedia) model);
                }
            }

            @Override
            public void onFail(Exception e) {
                for (StreaksApiCallback callback : (List<StreaksApiCallback>) callbacks) {
                    callback.onGetModelFailed(e);
                }
            }
        };
    }
}
