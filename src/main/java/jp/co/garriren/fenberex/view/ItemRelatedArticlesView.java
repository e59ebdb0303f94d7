/*
 * Shows a section of related articles in a list, with native ads mixed into the same adapter. A
 * host calls bindArticles with the articles. A non-empty list makes the section visible and calls
 * loadAds, which either hands cached ads to the adapter or asks the AdManager for new ones. Ads
 * live in the process-wide NativeAdCache singleton, which has a single listener slot: the view
 * that last called loadAds owns it, and attach and detach restore or clear that slot. Taps on
 * article rows go either to a registered OnGoToArticleListener or to a new detail activity, and
 * both routes are tracked.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.activities.UndoActivity;
import jp.co.garriren.fenberex.activities.V3ArticleDetailsActivity;
import jp.co.garriren.fenberex.data.refactor.RefArticle;

import app.base.core.shared.adapter.ArticleListAdapter;
import app.base.core.shared.ads.AdManager;
import app.base.core.shared.analytics.ArticleEventLogger;
import app.base.core.shared.callback.OnAdsLoadedListener;
import app.base.core.shared.listener.OnGoToArticleListener;
import app.base.core.shared.tracking.ArticleTracker;
import app.base.core.shared.tracking.TrackingUtil;
import app.base.core.shared.tracking.events.EventLogger;

/**
 * Related articles view.
 */
public class ItemRelatedArticlesView extends ConstraintLayout {

    /**
     * Ad state shared by every instance of this view: loading is true while a request is in
     * flight, loaded is true once the current list has been handed to an adapter, and adsListener
     * is the one callback told when a request finishes.
     */
    public static class NativeAdCache {

        public static NativeAdCache instance = new NativeAdCache();

        public List<UnifiedNativeAd> ads;
        public OnAdsLoadedListener adsListener;
        public boolean loaded;
        public boolean loading;

        /**
         * Receives the result of a request started in loadAds. It clears loading before notifying
         * listeners and keeps the previous list when the result is null or empty.
         */
        public static void setAds(List<UnifiedNativeAd> ads) {
            instance.loading = false;
            if (ads == null || ads.isEmpty()) {
                if (instance.adsListener != null) {
                    // The failure notice reaches the listener made in loadAds, which returns
                    // without touching the adapter.
                    instance.adsListener.onAdsLoaded(false);
                }
                return;
            }
            instance.ads = ads;
            if (instance.adsListener != null) {
                instance.adsListener.onAdsLoaded(true);
            }
        }
    }

    public List<RefArticle> articles;
    public OnGoToArticleListener onGoToArticleListener;
    public String slug;
    /**
     * When true, loadAds starts no new request, though cached ads that no adapter has taken yet
     * are still shown.
     */
    public boolean sponsor;
    /**
     * Number of native ads asked for in each request started by loadAds.
     */
    public int adCount = 2;
    public String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public ConstraintLayout rootLayout;
    public TextView titleView;
    public ArticleListAdapter adapter;
    public AdManager adManager;
    /**
     * The listener this view last put into NativeAdCache, kept so attach and detach can restore or
     * clear the shared slot only while it still belongs to this view.
     */
    private OnAdsLoadedListener ownAdsListener;

    public ItemRelatedArticlesView(Context context) { super(context); initViews(); }

    public ItemRelatedArticlesView(Context context, AttributeSet attrs) { super(context, attrs); initViews(); }

    public ItemRelatedArticlesView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); initViews(); }
    
    public final void initViews() {
        // Inflates the section layout directly into this view; the whole section stays GONE until
        // bindArticles receives at least one article.
        LayoutInflater.from(getContext()).inflate(R.layout.item_section, this, true);

        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setVisibility(GONE);

        // INVISIBLE hides the section detail button but keeps its space in the layout;
        // setTitle(-1) later removes it with GONE.
        findViewById(R.id.btn_section_detail).setVisibility(INVISIBLE);
        titleView = findViewById(R.id.text_title);
        titleView.setText(R.string.section_title_related_article);

        adapter = new ArticleListAdapter(getContext()) {
            @Override
            public void onItemClick(int pos) {
                // Taps are ignored while the host UndoActivity has hasCustomView set.
                if (ItemRelatedArticlesView.this.getContext() instanceof UndoActivity) {
                    if (((UndoActivity) ItemRelatedArticlesView.this.getContext()).hasCustomView) {
                        return;
                    }
                }
                V3ArticleDetailsActivity.active = false;
                // Taps on adapter entries that are not RefArticle do nothing.
                if (ItemRelatedArticlesView.this.adapter.items.get(pos) instanceof RefArticle) {
                    RefArticle article = (RefArticle) ItemRelatedArticlesView.this.adapter.items.get(pos);
                    // A registered listener takes over navigation; without one the view opens the
                    // detail screen itself. Both paths record the same click tracking.
                    if (onGoToArticleListener != null) {
                        onGoToArticleListener.onGoToArticle(article, "おすすめ記事");
                        trackArticleClick(ItemRelatedArticlesView.this, article);
                    } else {
                        Intent intent = V3ArticleDetailsActivity.newListIntent(ItemRelatedArticlesView.this.getContext(), "新着記事", article);
                        ItemRelatedArticlesView.this.getContext().startActivity(intent);
                        trackArticleClick(ItemRelatedArticlesView.this, article);
                    }

                }
            }
        };

        InterceptTouchRecyclerView recyclerView = findViewById(R.id.list_articles);
        // Nested scrolling is off so the list scrolls with its outer container, and the item
        // animator is removed so full refreshes redraw without change animations.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Record article click
     *
     * @param view view whose context is used for tracking
     * @param article Article Model
     */
    public static void trackArticleClick(ItemRelatedArticlesView view, RefArticle article) {
        String articleTitle = article.getTitle();
        int articleId = article.getId();
        String placement = "related_link";
        String action = "tap";
        // The same placement and action go to ArticleTracker and to Firebase logging, with a label
        // built from title and id; the third log uses its own event name and the article URL
        // instead.
        String label = TrackingUtil.buildLabel(articleTitle, articleId);
        ArticleTracker.trackEvent(view.getContext(), articleId, placement, action, label);
        ArticleEventLogger.firebaseLogArticleEvent(articleId, placement, action, label);
        EventLogger.logEvent("related_link__tap", "url", article.getUrl(), (String) null, (String) null);
    }

    public void setOnGoToArticleListener(OnGoToArticleListener listener) {
        this.onGoToArticleListener = listener;
    }

    /**
     * Show related List
     *
     * @param rawArticles ArticleData
     */
    public void bindArticles(List<RefArticle> rawArticles) {
        // Null or empty input hides the section and empties the adapter, but leaves the articles
        // field holding the previous list.
        if (rawArticles == null || rawArticles.isEmpty()) {
            rootLayout.setVisibility(GONE);
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        } else {
            articles = rawArticles;
            rootLayout.setVisibility(VISIBLE);
            adapter.setArticles(rawArticles);
            // Every non-empty bind calls loadAds, which registers this view again as the shared ad
            // listener.
            loadAds();
        }
    }

    public void setSlug(String slug) {
        this.slug =slug;
    }

    public void setTitle(int resId) {
        // -1 means no title: both the title and the detail button are removed from the layout.
        if (resId == -1) {
            titleView.setVisibility(GONE);
            findViewById(R.id.btn_section_detail).setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(resId);
        }
    }

    public void setViewType(int viewType) {
        RecyclerView recyclerView = findViewById(R.id.list_articles);
        // 0 selects a vertical list and any other value a horizontal one. The adapter gets the
        // same value and is fully rebound so it can redraw every row for the new type.
        if (viewType == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        adapter.viewType = viewType;
        adapter.notifyDataSetChanged();
    }

    public void setLoadMoreStatus(boolean isLoadMore) {
        if (isLoadMore) {
            adapter.showLoadMore();
        } else {
            adapter.hideLoadMore();
        }
    }

    public int getAllArticles() {
        return adapter.getArticleCount();
    }

    public void loadAds() {
        // Only a successful result is used: the listener reads the list setAds just stored, marks
        // it as handed out and passes it to the adapter with the current slug.
        OnAdsLoadedListener adsListener = new OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(boolean success) {
                if (!success) {
                    return;
                }
                List<UnifiedNativeAd> ads = NativeAdCache.instance.ads;
                NativeAdCache.instance.loaded = true;
                adapter.setNativeAds(ads, slug);
            }
        };

        // The listener is registered before the early return below, so a request already in flight
        // reports to this view, taking the slot from any earlier view.
        NativeAdCache.instance.adsListener = adsListener;
        ownAdsListener = adsListener;

        if (NativeAdCache.instance.loading) {
            return;
        }

        List<UnifiedNativeAd> ads = NativeAdCache.instance.ads;
        // Cached ads are reused only when no adapter has taken them yet. Example: a request
        // finishes while no view is attached, so setAds stores the list with no listener and
        // loaded stays false; the next loadAds gives that list straight to its adapter and sets
        // loaded.
        if (ads != null && !NativeAdCache.instance.loaded) {
            NativeAdCache.instance.loaded = true;
            adapter.setNativeAds(ads, slug);
        } else {
            // Otherwise, including when the cached list was already handed out, a new request
            // starts, unless no AdManager is set or the view is sponsored; in those cases no ads
            // are added.
            if (adManager != null && !sponsor) {
                NativeAdCache.instance.loaded = false;
                NativeAdCache.instance.loading = true;
                adManager.loadNativeAds(adUnitId, adCount, NativeAdCache::setAds);
            }
        }
    }
    
    public void setAdManager(AdManager adManager) { this.adManager = adManager; }

    public void setSponsor(boolean sponsor) { this.sponsor = sponsor; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores this view's listener only if the slot is empty, so it does not take the slot
        // from another view that registered while this one was detached.
        if (ownAdsListener != null && NativeAdCache.instance.adsListener == null) {
            NativeAdCache.instance.adsListener = ownAdsListener;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the shared slot only if this view still owns it, so a detached view gets no
        // callbacks; a result arriving meanwhile stays cached for the next loadAds.
        if (NativeAdCache.instance.adsListener == ownAdsListener) {
            NativeAdCache.instance.adsListener = null;
        }
        super.onDetachedFromWindow();
    }
}
