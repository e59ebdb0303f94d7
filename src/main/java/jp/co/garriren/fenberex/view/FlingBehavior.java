/*
 * Changes how an AppBarLayout reacts to nested flings and scrolls. onNestedFling sets the consumed
 * flag depending on the scrolling view and direction, and raises any fling speed below 3500 to
 * 3500, keeping its sign. onNestedPreScroll records a downward drag of more than 20 px, and
 * onStopNestedScroll replays that drag as a fling once the nested scroll ends. The two pending
 * fields carry that drag between the two callbacks.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {

    public boolean pendingFling = false;
    public float pendingVelocity = 0;

    public FlingBehavior(){
    }

    public FlingBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                 View target, float velocityX, float velocityY, boolean consumed) {
        // For an upward fling from a RecyclerView, consumed is true only when the first attached
        // child's adapter position is above 1.
        if(target instanceof RecyclerView && velocityY < 0){
            final RecyclerView recyclerView = (RecyclerView) target;
            consumed = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 1;
        }
        // A downward fling from a NestedScrollView is always passed on as consumed.
        if (target instanceof NestedScrollView && velocityY > 0) {
            consumed = true;
        }
        if (Math.abs(velocityY) < 3500) {
            // Keeps the direction but raises the size; -1200 becomes -3500, and 0 becomes 3500
            // because zero counts as positive.
            velocityY = 3500f * (velocityY < 0 ? -1 : 1);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, (AppBarLayout) child, target, dx, dy, consumed);
        // Only the most recent pre-scroll counts: a dy of 20 or less clears the pending fling.
        if (dy > 20) {
            pendingFling = true;
            pendingVelocity = dy;
        } else {
            pendingFling = false;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, (AppBarLayout) child, target);
        if (pendingFling) {
            // Cleared before the replay, so each stop triggers at most one replayed fling.
            pendingFling = false;
            // Uses the stored dy as the velocity, so dy = 30 becomes a fling of 3500 after the
            // minimum is applied.
            onNestedFling(coordinatorLayout, (AppBarLayout) child, target, 0, pendingVelocity, true);
        }
    }
}
