// Stand-in for the STREAKS Player SDK's ext.trackselection.TrackSelectionParams (its media3 fork, vendor AAR):
// the track selector a player is built with. It holds the parameters; the player picks its tracks by them.
package jp.melrovio.streaksplayer.ext.trackselection;

import android.content.Context;

import androidx.media3.common.TrackSelectionParameters;

import java.util.concurrent.CopyOnWriteArrayList;

public class TrackSelectionParams {
    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    private DefaultTrackSelector2.Parameters parameters;

    public TrackSelectionParams(Context context) {
        parameters = new DefaultTrackSelector2.Parameters.ParametersBuilder(
                new TrackSelectionParameters.Builder()).build();
    }

    public DefaultTrackSelector2.Parameters getParameters() {
        return parameters;
    }

    public DefaultTrackSelector2.Parameters.ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }

    public void setParameters(DefaultTrackSelector2.Parameters.ParametersBuilder builder) {
        parameters = builder.build();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** The player is told when the parameters change. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
