// Stand-in for the STREAKS Player SDK's monitor.AdEventListener (vendor AAR): the ad events a player reports to
// its analytics monitor.
package jp.melrovio.streaksplayer.monitor;

import jp.melrovio.streaksplayer.model.STRAd;

public interface AdEventListener {
    void startAdBreak(String adBreakId, String breakTimeOffset, String breakType);

    void endAdBreak(String adBreakId, String breakTimeOffset, String breakType);

    void onAdStart(STRAd ad);

    void onAdStop(STRAd ad);

    void reportAdError(String message, String adBreakId, String adId);
}
