// Stand-in for the STREAKS Player SDK's widget.STRPlayerView (vendor AAR): the view a STRPlayBackController
// shows its video on. Rendering is not rebuilt: it holds the surface and the SDK's own controller bar.
package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;

public class STRPlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final FrameLayout controllerView;
    private int showControllerTimeOutMillis = 5000;

    public STRPlayerView(Context context) {
        this(context, null);
    }

    public STRPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controllerView = new ControlView(context);
        addView(controllerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Creates the controller's player on this view's surface. */
    public void setupPlayer(STRPlayBackController controller, PlayerParams params) {
        controller.createPlayer(params.surfaceView(surfaceView));
    }

    public void setShowControllerTimeOutMillis(int millis) {
        showControllerTimeOutMillis = millis;
    }

    public int getShowControllerTimeOutMillis() {
        return showControllerTimeOutMillis;
    }

    /** The SDK's own controller bar. */
    static final class ControlView extends FrameLayout {
        ControlView(Context context) {
            super(context);
        }
    }
}
