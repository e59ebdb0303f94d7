/*
 * Hosts an auto-advancing article carousel made of a RecyclerView backed by a PickupAdapter, a
 * PickupIndicator row of dots, and next and previous arrows. Auto-scroll is one delayed Handler
 * message, what 0. Each tick calls scrollToNext, and the smooth scroller re-arms the timer when it
 * reaches its target, so the carousel advances every five seconds. Dragging, pausing or hiding
 * stop the timer, and settling, resuming or showing restart it. setArticles shows the view only
 * for two or more articles, and a tapped item opens its details screen and sends analytics.
 */
package jp.co.garriren.fenberex.view.pickup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import h.r.d.a0;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.activities.NavigationActivity;
import jp.co.garriren.fenberex.activities.UndoActivity;
import jp.co.garriren.fenberex.activities.V3ArticleDetailsActivity;
import jp.co.garriren.fenberex.data.refactor.RefArticle;
import jp.co.garriren.fenberex.view.DetectChildVisibleScrollView;

import app.shared.core.main.adapter.CenteredAdapter;
import app.shared.core.main.listener.OnItemClickListener;
import app.shared.core.main.tracking.EventTracker;
import app.shared.core.main.ui.pickup.PickupAdapter;
import app.shared.core.main.util.AnalyticsTracker;
import app.shared.core.main.util.ShareContent;
import app.shared.core.main.util.analytics.AnalyticsLogger;

public class PickupView extends ConstraintLayout implements LifecycleObserver, OnItemClickListener, DetectChildVisibleScrollView.VisibilityListener {
    /**
     * Any message triggers one forward step; returning false also lets the Handler's own
     * handleMessage run.
     */
    public Handler autoScrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            scrollToNext();
            return false;
        }
    });

    /**
     * Steps from the item under the screen center to the next position, returning to the start
     * once two or fewer positions remain. With 10 items, index 7 scrolls to 8, but index 8 (10 <=
     * 8 + 2) goes back to the start. With no child under the center nothing happens.
     */
    public void scrollToNext() {
        // scroll to next item
        int centerX = (int) (Resources.getSystem().getDisplayMetrics().widthPixels/2);
        int centerY = (int) (carousel.getHeight()/2);
        View child = carousel.findChildViewUnder(centerX,centerY);
        if(child != null){
            Object object = child.getTag();
            int index = (int) object;

            if (this.carousel.getLayoutManager() == null || this.carousel.getLayoutManager().getItemCount() <= index + 2) {
                // no next item: return to the start position.
                scrollToItem(pickupAdapter.getStartPosition());
            }
            else {
                scrollToItem(index + 1);
            }
        }
    }

    public PickupAdapter getPickupAdapter() {
        return pickupAdapter;
    }

    public List<RefArticle> articles;
    public RecyclerView carousel;
    public PickupAdapter pickupAdapter;
    public String slug;

    public PickupView(Context context) {
        this(context, null);
    }

    public PickupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter is set on the carousel before the indicator is linked, because setCarousel reads
     * the adapter already on the RecyclerView.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        carousel = (RecyclerView) findViewById(R.id.carousel_pager);

        pickupAdapter = new PickupAdapter();
        pickupAdapter.listener = this;
        carousel.setAdapter(pickupAdapter);
        new a0().a(carousel);

        // スクロールを検知して自動スクロールを無効にする
        carousel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                // A drag cancels the pending tick and settling re-arms it, so the next automatic
                // step comes five seconds after the carousel comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // drag
                    stopAutoScroll();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // idle
                    startAutoScroll();
                }
            }
        });

        PickupIndicator indicator = (PickupIndicator) findViewById(R.id.carousel_indicators);
        indicator.setCarousel(carousel);

        ImageView nextArrow = (ImageView) findViewById(R.id.img_carousel_next);
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scroll to next item
                scrollToNext();
            }
        });

        ImageView prevArrow = (ImageView) findViewById(R.id.img_carousel_prev);
        prevArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scroll to prev item
                int centerX = (int) (Resources.getSystem().getDisplayMetrics().widthPixels/2);
                int centerY = (int) (carousel.getHeight()/2);
                View child = carousel.findChildViewUnder(centerX,centerY);
                // Mirrors scrollToNext backwards: index 0, or an empty layout, returns to the
                // start position instead of stepping to -1.
                if(child != null){
                    Object object = child.getTag();
                    int index = (int) object;

                    if (carousel.getLayoutManager() == null || carousel.getLayoutManager().getItemCount() == 0 || index <= 0) {
                        // no items or no previous item: return to the start position.
                        scrollToItem(pickupAdapter.getStartPosition());
                    }
                    else {
                        scrollToItem(index - 1);
                    }
                }

            }
        });
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public void setVisibility(int index){
        super.setVisibility(index);

        if (index == VISIBLE){
            startAutoScroll();
        }
        else if (index == GONE){
            // GONEの場合はデータを空にしておく
            stopAutoScroll();
            this.pickupAdapter.items.clear();
            this.pickupAdapter.notifyDataSetChanged();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void startAutoScroll() {
        List<RefArticle> shownArticles = new ArrayList<>();
        for (Object item : pickupAdapter.items) {
            if (item instanceof RefArticle) {
                shownArticles.add((RefArticle) item);
            }
        }
        if (shownArticles.isEmpty()) {
            return;
        }
        if (getVisibility() == View.GONE) {
            return;
        }

        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0,5000);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(0);
    }

    /**
     * Auto-scroll stops first so no tick fires against the old list; null or a single article
     * empties the carousel and hides the view.
     */
    public void setArticles(List<RefArticle> articles) {
        this.stopAutoScroll();

        this.articles = articles;
        if (articles == null || articles.size() <= 1) {
            // no carousel, only one item.
            this.pickupAdapter.items.clear();
            this.pickupAdapter.notifyDataSetChanged();
            this.setVisibility(View.GONE);
            return;
        }

        this.setVisibility(View.VISIBLE);

        // The adapter now shares this list object with articles, so the GONE path in setVisibility
        // clears the same list.
        pickupAdapter.items = this.articles;
        pickupAdapter.notifyDataSetChanged();

        // The instant jump places the start item. The posted smooth scroll then centers it and, on
        // reaching it, arms the first auto-scroll tick.
        carousel.scrollToPosition(pickupAdapter.getStartPosition());

        Handler handler = new Handler();
        // 画面描画が終わってからスクロールをする
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollToItem(pickupAdapter.getStartPosition());
            }
        });
    }

    /**
     * Smooth-scrolls so the target item ends centered; does nothing without a layout manager or a
     * CenteredAdapter.
     */
    public void scrollToItem(int index) {
        if (carousel.getLayoutManager() == null) {
            return;
        }
        if (!(carousel.getAdapter() instanceof CenteredAdapter)) {
            return;
        }
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                int boxCenter = (boxEnd - boxStart) / 2 + boxStart;
                int viewCenter = (viewEnd - viewStart) / 2 + viewStart;
                int distanceFromCenter = boxCenter - viewCenter;
                return distanceFromCenter;
            }

            @Override
            public void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                super.onTargetFound(targetView, state, action);

                // ターゲットに移動した後でオートスクロールを再開する
                startAutoScroll();
            }
        };

        smoothScroller.setTargetPosition(index);
        carousel.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    @Override
    public void onChildHidden() {
        stopAutoScroll();
    }

    @Override
    public void onChildVisible() {
        startAutoScroll();
    }

    @Override
    public void onItemClick(int pos) {
        // Taps are ignored while the hosting UndoActivity has clickLocked set.
        if (getContext() instanceof UndoActivity
                && ((UndoActivity) getContext()).clickLocked) {
            return;
        }

        // Before launching, the static active flag is set and all pending work on the
        // NavigationActivity handler is dropped; pos indexes articles directly.
        V3ArticleDetailsActivity.active = true;
        if(getContext() instanceof NavigationActivity){
            ((NavigationActivity)getContext()).handler.removeCallbacksAndMessages(null);
        }
        Intent intent = V3ArticleDetailsActivity.newListIntent(getContext(), "トピックス", articles.get(pos));
        getContext().startActivity(intent);

        // The same category, action (slug followed by _topics) and article URL are sent to three
        // analytics sinks as a tap event.
        String category = ShareContent.getCategory(slug);
        String action = String.format("%s_%s", slug, "topics");
        String url = ShareContent.getArticleUrl(articles.get(pos).getTitleDetail(), articles.get(pos).getId());

        AnalyticsTracker.sendEvent(getContext(), category, action, "tap", url);
        EventTracker.sendEvent(category, action, "tap", url);
        AnalyticsLogger.logEvent("carousel__tap", "article_url", url, (String) null, (String) null);
    }
}
