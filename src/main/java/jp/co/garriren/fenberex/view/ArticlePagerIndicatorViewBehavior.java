/*
 * CoordinatorLayout behavior that pushes a view down out of sight as content scrolls vertically
 * and snaps it fully in or out when the scroll ends. Pre-scroll shifts translationY by dy
 * directly; stop calls slide, which animates to 0 (shown) or the view's height (hidden).
 */
package jp.co.garriren.fenberex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * 記事詳細のインジケーターのスクロール振る舞いBehavior
 */
public class ArticlePagerIndicatorViewBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ValueAnimator translationAnimator;

    public boolean translationEnabled = true;
    public boolean hidden;
    public int scrollAxes;

    public ArticlePagerIndicatorViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void slide(final View target, final boolean show){
        // Created once and reused: the update listener keeps the first target passed, and a
        // running animation is canceled so the next starts from the current translation.
        if(this.translationAnimator == null){
            translationAnimator = new ValueAnimator();
            translationAnimator.setInterpolator(new DecelerateInterpolator());
            translationAnimator.setDuration(150);
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    target.setTranslationY((float)animation.getAnimatedValue());
                }
            });
        }else {
            translationAnimator.cancel();
        }

        float end = show ? 0.f :  target.getHeight();
        translationAnimator.setFloatValues(target.getTranslationY(),end);
        translationAnimator.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // With translation disabled, the view is animated back to 0 once; the hidden flag stops
        // later pre-scroll calls from repeating it.
        if(!translationEnabled){
            if(!hidden){
                slide(child, true);
                hidden = true;
            }
        }else {
            // Clamped to 0..height. Example: height 100, translation 40, dy 30 gives 70; dy 80
            // gives 100, fully hidden; dy -50 gives 0.
            child.setTranslationY(Math.max(0,Math.min(child.getHeight(), child.getTranslationY() + dy)));
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Only a purely vertical scroll is accepted; any snap animation is canceled so the scroll
        // drives the view.
        if(nestedScrollAxes != ViewCompat.SCROLL_AXIS_VERTICAL){
            return false;
        }
        scrollAxes = type;
        if(translationAnimator != null){
            translationAnimator.cancel();
        }
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        // Snaps only if the scroll began as touch (type 0) or a non-touch scroll stops. At or past
        // half height it hides: height 100, translation 60 slides to 100.
        if (scrollAxes != 0 && type != ViewCompat.TYPE_NON_TOUCH) {
            return;
        } else {
            if (child.getTranslationY() >= child.getHeight() * .5f) {
                slide(child, false);
                hidden = false;
            } else {
                slide(child, true);
                hidden = true;
            }
        }
    }


}
