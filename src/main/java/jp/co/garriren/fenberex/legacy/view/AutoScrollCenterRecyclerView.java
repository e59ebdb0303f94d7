/*
 * Horizontal banner carousel that centres one item and advances by itself every five seconds.
 * setUp wires a linear snap helper, a horizontal layout manager, the adapter, vertical spacing and
 * a scroll listener. setData swaps the adapter's banner list and then jumps to a middle position.
 * Auto-scroll runs as delayed message 0 on scrollHandler: startAutoScroll (also on lifecycle
 * resume) queues it, and stopAutoScroll (on pause and in setData) removes it. Each time
 * CenterSmoothScroller reaches its target, it queues the next tick, which keeps the cycle going.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.legacy.adapters.BannerAdapter;
import jp.co.garriren.fenberex.legacy.adapters.BannerLoopAdapter;
import jp.co.garriren.fenberex.legacy.data.refactor.RefBanner;

public class AutoScrollCenterRecyclerView extends RecyclerView implements LifecycleObserver {

    public final Handler scrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Probes the point halfway across the screen (display width, not view width) at the
            // view's vertical middle to find the banner there. Its tag must hold its adapter
            // position as an Integer, or the cast fails.
            final int width = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
            final View child = findChildViewUnder(width, getHeight() / 2);
            if (child != null) {
                int position = (int) child.getTag();
                // Advances one item only while at least two items lie beyond the current one. With
                // 10 items, position 7 scrolls to 8, but position 8 (10 > 10 is false) recentres
                // via scrollToCenter instead. If no child is under the point, no further tick is
                // scheduled.
                if (getLayoutManager() != null && getLayoutManager().getItemCount() > position + 2) {
                    if (getLayoutManager() != null) {
                        LinearSmoothScroller scroller = new CenterSmoothScroller(getContext());
                        scroller.setTargetPosition(position + 1);
                        getLayoutManager().startSmoothScroll(scroller);
                    }
                } else {
                    scrollToCenter();
                }
            }
            return false;
        }
    });

    public AutoScrollCenterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public AutoScrollCenterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    public final void setUp() {
        final SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(this);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new CenterBannerAdapter(this));
        addItemDecoration(new SpacingItemDecoration());
        addOnScrollListener(new CenterBannerScrollListener(this));
    }

    public void setSlug(String slug) {

    }

    public final void scrollToCenter() {
        if (getAdapter() instanceof BannerLoopAdapter) {
            final BannerLoopAdapter adapter = (BannerLoopAdapter) getAdapter();
            // Integer division rounds 1024 down to a multiple of the real item count. For example,
            // 3 real items give 3 * 341 = 1023 and 5 give 1020. Zero real items give 0 and avoid
            // dividing by zero.
            final int dist = adapter.getRealCount() > 0 ? adapter.getRealCount() * (1024 / adapter.getRealCount()) : 0;
            // Jumps there without animation first. The posted smooth scroll to the same position
            // then centres the item, and its onTargetFound restarts auto-scroll.
            scrollToPosition(dist);
            post(new Runnable() {
                @Override
                public void run() {
                    if (getLayoutManager() != null) {
                        LinearSmoothScroller scroller = new CenterSmoothScroller(getContext());
                        scroller.setTargetPosition(dist);
                        getLayoutManager().startSmoothScroll(scroller);
                    }
                }
            });
        }
    }

    public void setData(List<RefBanner> list) {
        stopAutoScroll();
        // A null or empty list clears the banners and leaves auto-scroll stopped.
        if (list == null || list.isEmpty()) {
            if (getAdapter() instanceof BannerAdapter) {
                BannerAdapter adapter = (BannerAdapter) getAdapter();
                adapter.banners = null;
                adapter.notifyDataSetChanged();
            }
            stopAutoScroll();
            return;
        }
        if (getAdapter() instanceof BannerAdapter) {
            BannerAdapter adapter = (BannerAdapter) getAdapter();
            adapter.banners = list;
            adapter.notifyDataSetChanged();
        }
        // Posted so the recentring runs after the data change has been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToCenter();
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startAutoScroll() {
        // Does nothing with no adapter, no items or a GONE view. Otherwise it removes any queued
        // tick first, so only one is ever pending, then queues a new one for 5000 ms.
        if (getAdapter() == null || getAdapter().getItemCount() == 0 || getVisibility() == View.GONE) {
            return;
        }
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopAutoScroll() {
        scrollHandler.removeMessages(0);
    }

    public final class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the view's midpoint to the box's midpoint, so the target
            // ends centred. For example, box 0..1000 and view 600..900 give 500 - 750 = -250.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public final void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            super.onTargetFound(targetView, state, action);
            // Each found target schedules the next tick, which keeps the carousel cycling.
            startAutoScroll();
        }
    }

    public final class SpacingItemDecoration extends ItemDecoration {

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Puts the same middle margin above and below each item. No horizontal spacing is
            // added.
            outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.middle_margin);
            outRect.top = getResources().getDimensionPixelOffset(R.dimen.middle_margin);
        }
    }

}
