/*
 * NestedScrollView that acts as its own scroll listener for two jobs. At the bottom, while not
 * scrolling up, it starts the next page load on the NewArticlesFragment held by the listener and
 * posts a scroll to the bottom. On every scroll it walks the layout_container children and tells
 * ChildVisibilityListener views whether they are visible, also notifying the neighbour in the
 * scroll direction. Nothing runs until a listener is set, and the bottom case requires a
 * NewArticlesChildViewListener.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.fenberex.R;

import analytics.AnalyticsLogger;
import jp.co.garriren.fenberex.legacy.api.Client;
import jp.co.garriren.fenberex.legacy.fragments.BodyArticlesCallback;
import jp.co.garriren.fenberex.legacy.fragments.NewArticlesChildViewListener;
import jp.co.garriren.fenberex.legacy.fragments.NewArticlesFragment;
import logging.Logger;

public class DetectChildVisibleScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener {

    public Rect visibleRect = new Rect();
    public LinearLayout container;

    // リスナー
    @Nullable public ChildViewListener listener;

    public DetectChildVisibleScrollView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectChildVisibleScrollView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public final void onFinishInflate() {
        super.onFinishInflate();
        // Registering here means scroll callbacks begin only after inflation, by which point
        // container has been looked up.
        setOnScrollChangeListener(this);
        container = findViewById(R.id.layout_container);
    }

    @Override public void onScrollChange(final NestedScrollView view, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        if (listener == null) { return; }

        if (view.getChildAt(view.getChildCount() - 1) != null) {
            // diff is the largest scroll offset, content height minus viewport height: 3000 - 1000
            // = 2000, so scrollY 2000 counts as the bottom.
            final int diff = (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight());
            // ScrollView bottom
            if (scrollY >= diff && scrollY >= oldScrollY) {
                final NewArticlesFragment fragment = ((NewArticlesChildViewListener) listener).fragment;
                // Load the next page unless a request is already running
                if (!fragment.isLoading) {
                    fragment.isLoading = true;
                    fragment.offset = fragment.adapter.getAllArticles();
                    if (fragment.endOffset == fragment.offset) {
                        fragment.isLoading = false;
                    } else {
                        // scrollCount is pre-incremented, so the first logged scroll_value is 1.
                        AnalyticsLogger.logEvent("new_article__scroll", "scroll_value", String.valueOf(++fragment.scrollCount), null, null);
                        fragment.adapter.setLoadMoreStatus(true);
                        Logger.debug("requestGetBodyArticles: %s", fragment.getRefCategory());
                        // Requests 10 articles starting at offset for the fragment's ref category,
                        // and BodyArticlesCallback receives the fragment.
                        Client.getApiService().getRefCategoryBody(fragment.getRefCategory(), fragment.offset, 10L)
                                .enqueue(new BodyArticlesCallback(fragment));
                    }
                }
                // Posted on every bottom event, whether or not a request started, so the scroll
                // runs after the current callback.
                view.post(new ScrollToBottomRunnable(view));
            }
        }

        final int velocity = scrollY - oldScrollY;

        // visibleRect is reused as the out parameter of each getLocalVisibleRect call below, so
        // after any call it describes the view just checked.
        getHitRect(visibleRect);

        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child.getLocalVisibleRect(visibleRect)) {

                if (child.getId() == R.id.layout_sections) {
                    final LinearLayout section = (LinearLayout) child;
                    for (int j = 0; j < section.getChildCount(); j++) {
                        final View sub = section.getChildAt(j);
                        if (sub.getLocalVisibleRect(visibleRect)) {
                            // Inside a true getLocalVisibleRect the first test is false, so a
                            // section item is notified only when its visible height is less than
                            // its full height.
                            if (!sub.getLocalVisibleRect(visibleRect)
                                    || visibleRect.height() < sub.getHeight()) {
                                if (sub instanceof ChildVisibilityListener) {
                                    ((ChildVisibilityListener) sub).onChildVisible();
                                }
                            }
                        }
                    }
                }

                if (child instanceof ChildVisibilityListener) {
                    ((ChildVisibilityListener) child).onChildVisible();
                }
                // The next child is notified when scrolling down, and the previous one when
                // scrolling up. The index checks keep i ± 1 within range.
                if (velocity > 0 && i < container.getChildCount() - 1) {
                    final View sub = container.getChildAt(i + 1);
                    if (sub instanceof ChildVisibilityListener) {
                        ((ChildVisibilityListener) sub).onChildVisible();
                    }
                }
                if (velocity < 0 && i > 0) {
                    final View sub = container.getChildAt(i - 1);
                    if (sub instanceof ChildVisibilityListener) {
                        ((ChildVisibilityListener) sub).onChildVisible();
                    }
                }
            } else {
                // Only direct children of container are told they are hidden; items inside the
                // sections layout never get onChildHidden here.
                if (child instanceof ChildVisibilityListener) {
                    ((ChildVisibilityListener) child).onChildHidden();
                }
            }
        }
    }

    /**
     * リスナーを設定する
     *
     * @param listener
     *         リスナー
     */
    public void setChildViewListener(@Nullable final ChildViewListener listener) {
        this.listener = listener;
    }

    /** リスナーインターフェース */
    public interface ChildViewListener {
    }

    // コンテンツ表示・非表示リスナー
    public interface ChildVisibilityListener {
        void onChildVisible();
        void onChildHidden();
    }
}
