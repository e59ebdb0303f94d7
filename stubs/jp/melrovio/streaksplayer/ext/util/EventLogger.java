// Stand-in for the STREAKS Player SDK's ext.util.EventLogger (its media3 fork, vendor AAR): logs a player's
// state changes and errors.
package jp.melrovio.streaksplayer.ext.util;

import android.util.Log;

import androidx.media3.common.PlaybackException;

import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;

public class EventLogger implements AnalyticsListener {
    private static final String TAG = "EventLogger";

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        Log.d(TAG, "state [" + eventTime.currentPlaybackPositionMs + "] " + state);
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
        Log.e(TAG, "playerFailed [" + eventTime.currentPlaybackPositionMs + "]", error);
    }
}
