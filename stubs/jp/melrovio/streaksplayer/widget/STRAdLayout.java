// Stand-in for the STREAKS Player SDK's widget.STRAdLayout (vendor AAR): the layout an ad SDK draws its ad UI in,
// laid over the player. It passes the touches it gets to its callback (the ads loader hands them to the PAL
// nonce manager).
package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.common.AdViewProvider;

public class STRAdLayout extends FrameLayout implements AdViewProvider {
    public interface Callback {
        void onAdViewTouchEvent(MotionEvent event);
    }

    private Callback callback;

    public STRAdLayout(Context context) {
        this(context, null);
    }

    public STRAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (callback != null) {
            callback.onAdViewTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public ViewGroup getAdViewGroup() {
        return this;
    }
}
