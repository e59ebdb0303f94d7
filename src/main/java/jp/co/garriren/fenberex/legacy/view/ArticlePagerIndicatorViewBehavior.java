/*
 * CoordinatorLayout behavior that moves a child view vertically during nested vertical scrolls and
 * snaps it fully in or out when scrolling stops. Pre-scroll deltas shift translationY within 0 to
 * the child's height, and onStopNestedScroll picks the nearer end. animateIndicator drives both
 * the snap and the disabled case through one reused ValueAnimator, whose TranslationUpdateListener
 * writes translationY. onStartNestedScroll cancels a running snap so finger movement takes over.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ArticlePagerIndicatorViewBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Set true after animating to translation 0 and false after animating to full height. While
     * scrolling is disabled, this makes the animation run only once.
     */
    public boolean hidden;

    public boolean scrollEnabled = true;

    public ValueAnimator translationAnimator;

    public ArticlePagerIndicatorViewBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void animateIndicator(final View child, final boolean showIndicator) {
        // The animator is created on first use and bound to that call's child. Later calls cancel
        // and reuse it, so it keeps driving that first view.
        if (translationAnimator == null) {
            translationAnimator = new ValueAnimator();
            translationAnimator.setInterpolator(new DecelerateInterpolator());
            translationAnimator.setDuration(150);
            translationAnimator.addUpdateListener(new TranslationUpdateListener(child));
        } else {
            translationAnimator.cancel();
        }

        float targetTranslationY;
        if (showIndicator) {
            targetTranslationY = 0;
        } else {
            targetTranslationY = child.getHeight();
        }
        // Starting from the current translation lets an interrupted animation continue without a
        // jump. true targets 0, and false targets the child's height.
        translationAnimator.setFloatValues(child.getTranslationY(), targetTranslationY);
        translationAnimator.start();
    }

    @Override
    public final void onNestedPreScroll(@NonNull final CoordinatorLayout coordinatorLayout,
                                        @NonNull final V child,
                                        @NonNull final View target,
                                        final int dxConsumed,
                                        final int dyConsumed,
                                        @NonNull final int[] consumed,
                                        final int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, consumed, type);
        if (!scrollEnabled) {
            if (!hidden) {
                animateIndicator(child, true);
                hidden = true;
            }
            return;
        }
        // Clamped to 0 through height: with height 100 and translation 90, dy 30 gives 100, and dy
        // -120 gives 0.
        final float transY = Math.max(0, Math.min(child.getHeight(), child.getTranslationY() + dyConsumed));
        child.setTranslationY(transY);
    }

    public int nestedScrollAxes;

    @Override
    public final boolean onStartNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout,
                                             @NonNull final V bottomNavigationView,
                                             @NonNull final View directTargetChild,
                                             @NonNull final View target,
                                             final int axes,
                                             final int type) {
        if (axes != ViewCompat.SCROLL_AXIS_VERTICAL) {
            return false;
        } else {
            // Records the scroll type in nestedScrollAxes for onStopNestedScroll to check.
            nestedScrollAxes = type;
            if (translationAnimator != null) {
                translationAnimator.cancel();
            }
            return true;
        }
    }

    @Override
    public final void onStopNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout,
                                         @NonNull final V child,
                                         @NonNull final View target,
                                         final int type) {
        // View.SCROLL_AXIS_NONE and ViewCompat.TYPE_TOUCH are both 0, so snapping runs when the
        // started scroll was a touch scroll or when a non-touch scroll stops.
        if (nestedScrollAxes != View.SCROLL_AXIS_NONE && type != ViewCompat.TYPE_NON_TOUCH) {
            return;
        }

        // Half the height is the cut-off: with height 100, translation 50 animates to 100, and 49
        // animates back to 0.
        if (child.getTranslationY() >= (child.getHeight() * .5f)) {
            animateIndicator(child, false);
            hidden = false;
        } else {
            animateIndicator(child, true);
            hidden = true;
        }
    }
}
