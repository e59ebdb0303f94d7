// Stand-in for the STREAKS Player SDK's streaks_api.callbacks.StreaksApiCallback (vendor AAR): what a
// STREAKS API caller reports to its listeners.
package jp.melrovio.streaksplayer.streaks_api.callbacks;

import jp.melrovio.streaksplayer.model.STRMedia;

public interface StreaksApiCallback {
    void onGetModelFailed(Exception exception);

    interface PlaybackApiCallback extends StreaksApiCallback {
        void onGetMedia(STRMedia media);
    }
}
