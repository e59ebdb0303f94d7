// Stand-in for the STREAKS Player SDK's monitor.RateChangeListener (vendor AAR): told of a playback rate that the
// app sets. The monitor reads the rate from the player's own events, so nothing more is done with it.
package jp.melrovio.streaksplayer.monitor;

public interface RateChangeListener {
    default void callSetRate(float rate, long timeMs) {
    }
}
