/*
 * AppBarLayout behaviour that enforces a minimum fling speed and turns a fast drag into a fling.
 * onNestedPreScroll records the latest dy above 20 and marks a fling pending. onStopNestedScroll
 * then replays that dy as a fling velocity. flingVelocity and flingPending carry this state from
 * the pre-scroll to the stop.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 最低フリング速度を保証し、速いスクロールの後に改めてフリングするAppBarLayout.Behavior
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    public float flingVelocity = 0f;
    public boolean flingPending = false;

    public FlingBehavior() {

    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        boolean expandContent = consumed;

        // For a RecyclerView flung with negative velocity, consumed becomes true only when the
        // first attached child is past adapter position 1. A first child at position 3 gives true,
        // while 0 or 1 gives false. The result is passed to super as the consumed flag.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            expandContent = childAdapterPosition > 1;
        }

        if (target instanceof NestedScrollView && velocityY > 0) {
            expandContent = true;
        }

        // 速度が3500未満の場合は3500として扱う
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, Math.abs(velocityY) < 3500 ? (velocityY < 0 ? -1 : 1) * 3500 : velocityY, expandContent);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // Only a step with dy above 20 arms the replay. A smaller or negative step cancels it, so
        // only the last step before the scroll stops counts.
        boolean casual = dy > 20f;

        if (casual) {
            flingVelocity = dy;
            flingPending = true;
        } else {
            flingPending = false;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);

        if (flingPending) {
            flingPending = false;
            // Replays the stored dy as a velocity. onNestedFling raises any magnitude below 3500
            // to 3500, so dy 40 becomes a fling of 3500. The flag is cleared first, so each stop
            // replays at most once.
            onNestedFling(coordinatorLayout, child, target, 0f, flingVelocity, true);
        }
    }

}
