// Stand-in for the STREAKS Player SDK's ext.m (vendor AAR, an R8-renamed interface of its media3 fork): the
// player as one SDK build's PlayerMonitor sees it. PlayerWrapper2 is the player.
package jp.melrovio.streaksplayer.ext;

import androidx.media3.common.Player;

import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.common.Timeline2;

public interface m extends Player {
    /** The current timeline, as getStatsTracker. */
    Timeline2 a();

    /** Removes an analytics listener. */
    void a(AnalyticsListener listener);

    /** Adds an analytics listener. */
    void b(AnalyticsListener listener);
}
