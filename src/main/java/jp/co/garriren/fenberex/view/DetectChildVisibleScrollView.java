/*
 * A scroll view that listens to its own scroll changes and does two jobs, but only when a
 * ChildViewListener is set. When scrolling reaches the bottom, it asks the category fragment for
 * the next page of articles, sends tracking events and scrolls to the end. It then walks the
 * children of layout_container and calls onChildVisible or onChildHidden on each one that
 * implements VisibilityListener. The listener is cast to CategoryFragment.ChildListener, so only
 * that type can be set. The fragment's isLoading flag keeps a new request from starting while one
 * is still in progress.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.fenberex.R;

import jp.co.garriren.fenberex.api.Client;

import app.base.common.core.category.CategoryFragment;
import app.base.common.core.category.RefCategoryBodyCallback;
import app.base.common.core.tracking.AnalyticsTracker;
import app.base.common.core.util.EventTracker;
import app.base.common.core.util.ShareContent;
import app.base.common.core.util.logging.EventLogger;

/**
 * 子要素の表示を検出できるScrollView
 */

public class DetectChildVisibleScrollView extends NestedScrollView implements
        NestedScrollView.OnScrollChangeListener {

    /** 表示イベントリスナー */
    public interface VisibilityListener {
        /** 子要素が表示された時のイベントを受け取る */
        void onChildVisible();

        /** 子要素が非表示になった時のイベントを受け取る */
        void onChildHidden();
    }

    /**
     * Has no methods; the scroll handler reaches the fragment by casting to
     * CategoryFragment.ChildListener.
     */
    public interface ChildViewListener {
    }

    public LinearLayout childContainer;

    /**
     * Reused on every scroll event; getHitRect fills it first, then each getLocalVisibleRect call
     * overwrites it.
     */
    public Rect hitRect = new Rect();

    public ChildViewListener childViewListener;

    public DetectChildVisibleScrollView(Context context) {
        super(context);
    }

    public DetectChildVisibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectChildVisibleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
            // Registers this view as its own listener, so onScrollChange runs for every scroll of
            // this view.
            setOnScrollChangeListener(this);

        // The layout must contain layout_container, because onScrollChange walks its children
        // without a null check.
        childContainer = findViewById(R.id.layout_container);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // With no listener set, neither the loading step nor the visibility checks run.
        if (childViewListener == null) {
            return;
        }
        if (v.getChildAt(v.getChildCount() - 1) != null) {
            // Bottom test: scrollY has reached content height minus viewport height and the view
            // is not scrolling up. For example, content 3000 and viewport 1800 trigger from
            // scrollY 1200.
            if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                    scrollY >= oldScrollY) {
                // 最下部に達したら続きの記事を読み込む
                CategoryFragment fragment = ((CategoryFragment.ChildListener) childViewListener).fragment;
                if (!fragment.isLoading) {
                    fragment.isLoading = true;
                    // Counts the articles already loaded; if that equals the total, nothing more
                    // is requested and the flag is cleared at once.
                    fragment.articleCount = fragment.articleAdapter.getAllArticles();
                    if (fragment.totalArticleCount == fragment.articleCount) {
                        fragment.isLoading = false;
                    } else {
                        // Numbers each extra page, so the event labels run "view - 1", "view - 2"
                        // and so on.
                        fragment.loadMoreCount++;
                        EventTracker.sendEvent(fragment.getContext(),
                                ShareContent.toTrackingName(fragment.category.getSlug()), "category",
                                "view - " + fragment.loadMoreCount, fragment.category.getLabel());
                        AnalyticsTracker.sendEvent(ShareContent.toTrackingName(fragment.category.getSlug()),
                                "category", "view - " + fragment.loadMoreCount, fragment.category.getLabel());
                        EventLogger.logEvent("new_article__scroll", "scroll_value",
                                String.valueOf(fragment.loadMoreCount), (String) null, (String) null);
                        fragment.articleAdapter.setLoadMoreStatus(true);
                        fragment.category.getSlug();
                        // Asks for 10 more articles, using the current count as the offset; the
                        // result goes to RefCategoryBodyCallback with the fragment.
                        Client.getService().getRefCategoryBody(fragment.category.getSlug(), fragment.articleCount, 10L)
                                .enqueue(new RefCategoryBodyCallback(fragment));
                    }
                }
                // 末尾までスクロールさせる
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }

        // Positive when scrolling down and negative when scrolling up; it picks which neighbour is
        // told early below.
        int scrollDirection = scrollY - oldScrollY;

        getHitRect(hitRect);
        for (int i = 0; i < childContainer.getChildCount(); i++) {

            View childView = childContainer.getChildAt(i);
            // True if any part of the child is on screen; hitRect then holds the visible part in
            // the child's own coordinates.
            if (childView.getLocalVisibleRect(hitRect)) {

                // Children of the sections container get onChildVisible only while they are partly
                // visible, meaning their visible height is less than their full height.
                if (childView.getId() == R.id.layout_sections) {
                    if (((LinearLayout)childView).getChildCount() > 0) {
                        for (int j = 0; j < ((LinearLayout) childView).getChildCount(); j++) {
                            View childOfSection = ((LinearLayout) childView).getChildAt(j);
                            if (childOfSection.getLocalVisibleRect(hitRect)) {
                                if (!childOfSection.getLocalVisibleRect(hitRect) ||
                                        (hitRect.height() < childOfSection.getHeight())) {
                                    if (childOfSection instanceof VisibilityListener) {
                                        ((VisibilityListener) childOfSection).onChildVisible();
                                    }
                                }
                            }
                        };
                    }
                }

                if (childView instanceof VisibilityListener) {
                    ((VisibilityListener) childView).onChildVisible();
                }

                // When scrolling down, the next child is also told it is visible, ahead of it
                // actually appearing; when scrolling up, the child above is told instead.
                if (scrollDirection > 0 && i < childContainer.getChildCount() - 1) {
                    View childViewUnder = childContainer.getChildAt(i + 1);
                    if (childViewUnder instanceof VisibilityListener) {
                        ((VisibilityListener) childViewUnder).onChildVisible();
                    }
                }
                if (scrollDirection < 0 && i > 0) {
                    View childViewAbove = childContainer.getChildAt(i - 1);
                    if (childViewAbove instanceof VisibilityListener) {
                        ((VisibilityListener) childViewAbove).onChildVisible();
                    }
                }

            } else {
                // Fires on every scroll event while the child is off screen, so listeners can
                // receive repeated calls.
                if (childView instanceof VisibilityListener) {
                    ((VisibilityListener) childView).onChildHidden();
                }
            }
        }
    }

    public void setChildViewListener(ChildViewListener  childViewLister) {
            this.childViewListener = childViewLister;
    }
}
