/*
 * FrameLayout whose children can be cut off from touches: setTouchEnable(false) sets touchBlocked,
 * and onInterceptTouchEvent then claims every event.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * タッチを無効に出来るFrameLayout
 */
public class BlockTouchFrameLayout extends FrameLayout {

  public boolean touchBlocked = false;

  public BlockTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public BlockTouchFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setTouchEnable(boolean enable) {
    touchBlocked = !enable;
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    // When blocked, intercepting sends events to this layout's own onTouchEvent instead of to the
    // children. Otherwise the default rule applies.
    return touchBlocked || super.onInterceptTouchEvent(ev);

  }
}
