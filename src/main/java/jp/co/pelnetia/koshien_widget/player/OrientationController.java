package jp.co.pelnetia.koshien_widget.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Turns a player screen: in landscape the video is full screen.
 */
public final class OrientationController {
    private final Activity activity;
    private final OrientationMode mode;

    public OrientationController(Activity activity, OrientationMode mode) {
        this.activity = activity;
        this.mode = mode;
        activity.setRequestedOrientation(mode == OrientationMode.SensorRotation
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isFullscreen() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Puts the screen in the orientation; with sensor rotation, the device turns it again afterwards. */
    public void setOrientation(PlayerOrientation orientation) {
        if (orientation == PlayerOrientation.Landscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(mode == OrientationMode.SensorRotation
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
