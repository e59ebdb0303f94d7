/*
 * Gives an image view springy press feedback. Touches drive a rebound spring, and a listener
 * copies the spring's value into both scale axes, so the view shrinks on press and rebounds to
 * full size on release.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class ActionImageView extends AppCompatImageView {
    /**
     * Field initializers run before the constructor bodies, so the listener already exists when
     * each constructor registers it.
     */
    public ScaleSpringListener scaleListener = new ScaleSpringListener();
    public Spring spring;

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each instance builds its own spring system, so views animate independently.
        spring = SpringSystem.create().createSpring();
        spring.addListener(scaleListener);
    }

    public ActionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        spring = SpringSystem.create().createSpring();
        spring.addListener(scaleListener);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    /** Applies the spring's current value as the view's scale. */
    public class ScaleSpringListener extends SimpleSpringListener {
        @Override
        public final void onSpringUpdate(Spring spring) {
            float currentValue = (float) spring.getCurrentValue();
            ActionImageView.this.setScaleX(currentValue);
            ActionImageView.this.setScaleY(currentValue);
        }
    }

    // Shrinks slightly on press and springs back on release or cancel.
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Super runs first so click handling still happens, and its result is returned unchanged.
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
                // Resetting the current value restarts from full size even if a release animation
                // is still running.
                spring.setCurrentValue(1f);
                spring.setEndValue(0.95f);
                // A positive velocity first pushes the value above 1 before it settles at 0.95.
                spring.setVelocity(3);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
                spring.setCurrentValue(0.95f);
                spring.setEndValue(1f);
                spring.setVelocity(3);
                break;
        }
        return ret;
    }


}
