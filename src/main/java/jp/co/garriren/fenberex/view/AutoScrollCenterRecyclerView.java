/*
 * Horizontal banner carousel that advances one item every 5 seconds and centers each item it lands
 * on. A Handler message drives each step; the smooth scroller's target callback and the
 * idle-scroll listener reschedule it, while dragging, setData, clearData, pause and child-hidden
 * events cancel it. The lifecycle annotations and VisibilityListener callbacks take effect only
 * when this view is registered for them.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.data.refactor.RefBanner;
import app.core.client.feature.adapter.BannerAdapter;
import app.core.client.feature.adapter.CenteredAdapter;

public class AutoScrollCenterRecyclerView extends RecyclerView implements LifecycleObserver, DetectChildVisibleScrollView.VisibilityListener {

    public String slug;

    public AutoScrollCenterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoScrollCenterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * センタリングされるように上下のマージンを与える、ItemDecorator
     */
    public class VerticalMarginDecoration extends ItemDecoration {
        /**
         * Same middle_margin above and below every item; left and right stay 0.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.bottom = getResources()
                    .getDimensionPixelOffset(
                                    R.dimen.middle_margin);
            outRect.top = getResources()
                    .getDimensionPixelOffset(
                                    R.dimen.middle_margin);
        }
    }

    /**
     * 停止しているRecyclerViewを選択されているアイテムが中央に来るようにスクロールさせるための
     * SmoothScroller
     */
    public class CenteringSmoothScroller extends LinearSmoothScroller {

        public CenteringSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return ((boxEnd - boxStart) / 2 + boxStart) -
                    ( (viewEnd - viewStart) / 2 + viewStart);
        }

        @Override
        public void onTargetFound(View targetView, State state, Action action) {
            super.onTargetFound(targetView, state, action);
            // Reaching the target schedules the next step, which keeps the loop running after each
            // programmatic scroll.
            startAutoScroll();
        }
    }

    public Handler autoScrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Probe point is half the device display width and half this view's height; the child
            // there is the current item, and its tag must hold an Integer position.
            int x = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
            int y = getHeight() / 2;
            View graythroughChildView = findChildViewUnder(x, y);
            if (graythroughChildView != null) {
                int currentPosition = (int) graythroughChildView.getTag();
                // Advances while at least two items follow the current one. Example: 10 items,
                // position 7 scrolls to 8; at 8, 10 > 10 fails and the list returns to the center
                // position.
                if (getLayoutManager()!= null &&
                        getLayoutManager().getItemCount() > currentPosition + 2) {
                    scrollToNextPosition(currentPosition + 1);
                } else {
                    scrollToCurrentPosition();
                }
            }
            return false;
        }
    });

    public final void initialize() {
        // Snaps manual flings to an item before the idle state restarts the timer.
        LinearSnapHelper pagerSnapHelper = new LinearSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new BannerAdapter() {});
        addItemDecoration(new VerticalMarginDecoration());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //ユーザーがバナーを操作した場合、自動スクロールを停止させる
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll();
                }
                // Idle after any scroll, manual or automatic, restarts the 5-second wait.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startAutoScroll();
                }
            }
        });
    }

    /**
     * RecyclerViewのスクロール状態を復元する
     */
    public void scrollToCurrentPosition() {
        if (!(getAdapter() instanceof CenteredAdapter)) {
            return;
        }

        // Jumps to the center position without animation, then next frame smooth-scrolls to the
        // same position so CenteringSmoothScroller aligns it and restarts the timer.
        final int centerPosition = ((CenteredAdapter) getAdapter()).getCenterPosition();
        scrollToPosition(centerPosition);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToNextPosition(centerPosition);
            }
        });
    }

    /**
     * 指定された位置まで滑らかにスクロールする
     *
     * @param position 次の位置
     */
    private void scrollToNextPosition(int position) {
        if (getLayoutManager() == null) {
            return;
        }

        SmoothScroller smoothScroller = new CenteringSmoothScroller(getContext());
        smoothScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * データをセットするメソッド
     *
     * @param banners RecyclerViewに表示するデータ
     */
    public void setData(List<RefBanner> banners) {
        // Stopped first; for non-empty data the restart comes from the posted scroll once it finds
        // its target.
        stopAutoScroll();
        if (banners == null || banners.isEmpty()) {
            clearData();
        } else {
            if (getAdapter() instanceof BannerAdapter) {
                BannerAdapter adapter = (BannerAdapter) getAdapter();
                adapter.banners = banners;
                adapter.notifyDataSetChanged();
            }
            // Posted so it runs after the adapter change has been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToCurrentPosition();
                }
            });
        }
    }

    public void clearData() {
        if (getAdapter() instanceof BannerAdapter) {
            BannerAdapter adapter = (BannerAdapter) getAdapter();
            adapter.banners = null;
            adapter.notifyDataSetChanged();
        }
        stopAutoScroll();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startAutoScroll() {
        final RecyclerView.Adapter adapter = getAdapter();
        final int itemCount = adapter != null ? adapter.getItemCount() : 0;
        // Needs items and a view that is not GONE; removing the pending message first keeps at
        // most one step queued.
        if (itemCount != 0 && getVisibility() != GONE) {
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(0);
    }

    @Override
    public void onChildVisible() {
        startAutoScroll();
    }

    @Override
    public void onChildHidden() {
        stopAutoScroll();
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

}
