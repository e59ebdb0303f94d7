/*
 * Image view that sinks to 95% scale while pressed and springs back on release, driven by a
 * Rebound spring. Each instance owns its SpringSystem and Spring, and the listener copies the
 * spring's current value into both scale axes on every update.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 アクション時に沈むアニメーションをする、画像ボタン
 */
public class ActionImageView extends AppCompatImageView {

    public Spring spring;
    public SpringSystem springSystem;

    public ActionImageView(Context context) {
        super(context);
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        // springListener is a field initializer, which Java runs before this constructor body, so
        // it is already non-null here.
        spring.addListener(springListener);
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        spring.addListener(springListener);
    }

    public ActionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        spring.addListener(springListener);
    }

    @Override
    public void onFinishInflate(){
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The animation starts whatever the superclass returns, but that return value still
        // decides whether later events of the gesture arrive.
        boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press restarts from full size: value 1 toward 0.95 with tension 50,
                // friction 7 and starting velocity 3.
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
                spring.setCurrentValue(1);
                spring.setEndValue(0.95f);
                spring.setVelocity(3);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel runs the same reverse as release, so an aborted touch also restores full
            // size.
            case MotionEvent.ACTION_CANCEL:
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
                spring.setCurrentValue(0.95f);
                spring.setEndValue(1);
                spring.setVelocity(3);
                break;
        }
        return result;
    }

    public SimpleSpringListener springListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            setScaleX(value);
            setScaleY(value);
        }
    };
}
