/*
 * Shows one dot per real item of the carousel's CarouselPagerAdapter and marks in red the dot of
 * the item under the screen's horizontal center. setCarousel must run first: it binds the adapter,
 * builds the dots, registers the scroll listener and data observer, then forces an idle pass so
 * the first dot is marked at once. When scrolling stops, the marked dot moves to the current
 * adapter position modulo the real count. Data changes rebuild the dots only when the real count
 * differs from the number of dots.
 */
package jp.co.garriren.fenberex.legacy.view.pickup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import carousel.CarouselPagerAdapter;

public class PickupIndicator extends LinearLayout {

    /**
     * The listeners below dereference adapter and carousel; setCarousel assigns both before it
     * registers the listeners.
     */
    public CarouselPagerAdapter adapter;
    public RecyclerView carousel;
    /**
     * Index of the red dot, or -1 when no dot is marked; the scroll listener greys this dot before
     * marking the new one.
     */
    public int selectedPosition = -1;
    public final int selectedDrawable = R.drawable.bg_circle_indicator_red;
    public final int unselectedDrawable = R.drawable.bg_circle_indicator_grey;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (adapter.getRealItemCount() <= 0) { // 真のサイズが取れていない時点では何もしない
                    return;
                }
                if (selectedPosition >= 0) {
                    getChildAt(selectedPosition).setBackgroundResource(unselectedDrawable);
                }
                // The carousel's positions can exceed the real count, so the modulo folds them
                // onto the dots, e.g. position 23 with 5 real items marks dot 3.
                getChildAt(getCurrentItem() % adapter.getRealItemCount()).setBackgroundResource(selectedDrawable);
                selectedPosition = getCurrentItem() % adapter.getRealItemCount();
            }
        }
    };
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            int itemCount = adapter.getRealItemCount();
            if (itemCount == getChildCount()) {
                return;     //インジケータの変更不要
            }
            // Otherwise -1, so updateIndicators builds every dot grey.
            if (itemCount > 0 && selectedPosition < itemCount) {
                selectedPosition = getCurrentItem() % adapter.getRealItemCount();
            } else {
                selectedPosition = -1;
            }
            updateIndicators();
        }
    };

    public PickupIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void updateIndicators() {
        // Dots are rebuilt from scratch, and selectedPosition alone decides which new dot is red.
        removeAllViews();
        int itemCount = adapter.getRealItemCount();
        if (itemCount <= 0) { // 真のサイズが取れていない時点では何もしない
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            View circle = new View(this.getContext());
            circle.setBackgroundResource(i == selectedPosition ? selectedDrawable : unselectedDrawable);
            // Each dot is a square of indicator_size_normal pixels; addView gives it LinearLayout
            // params, which the cast below relies on to set the margins.
            addView(circle, getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal), getContext().getResources().getDimensionPixelOffset(R.dimen.indicator_size_normal));
            LinearLayout.LayoutParams layoutParams = (LayoutParams) circle.getLayoutParams();
            layoutParams.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
            layoutParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
        }
    }

    public int getCurrentItem() {
        // The center uses the full screen width, so it matches the carousel's center only when the
        // carousel spans the screen.
        int centerX = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
        int centerY = carousel.getHeight() / 2;
        View center = carousel.findChildViewUnder(centerX, centerY);
        if (center != null) {
            // The cast requires each carousel child's tag to hold an Integer adapter position.
            return (int) center.getTag();
        }
        return adapter.getStartPosition();
    }

    public void setCarousel(RecyclerView carousel) {
        this.carousel = carousel;
        if (carousel.getAdapter() instanceof CarouselPagerAdapter) {
            adapter = (CarouselPagerAdapter) this.carousel.getAdapter();
            updateIndicators();

            // Removing before adding keeps a repeated setCarousel from registering this listener
            // twice.
            this.carousel.removeOnScrollListener(scrollListener);
            this.carousel.addOnScrollListener(scrollListener);

            this.carousel.getAdapter().registerAdapterDataObserver(dataObserver);

            // A simulated idle event marks the current item's dot without waiting for a real
            // scroll.
            scrollListener.onScrollStateChanged(this.carousel, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

}
