/*
 * A section view that shows the first three articles of a list and asks for one ad suggestion when
 * it scrolls into view. onFinishInflate creates the adapter and wires the list and the detail
 * button, so updateArticles must not run before inflation finishes. updateArticles replaces the
 * shown items and clears adRequested. onChildVisible then asks for the ad at most once for each
 * update. No ad is requested for a premium user, when no AdManager is set, or when the section is
 * marked as sponsored.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import jp.co.garriren.fenberex.feature.stats.SectionDetailClickListener;
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;

import articlelist.ArticleListAdapter;

import callbacks.AdLoadCallback;

public class ItemRankingView
        extends ConstraintLayout
        implements DetectChildVisibleScrollView.ChildVisibilityListener {
    public static final int DEFAULT_INDEX = 0;
    public List<RefArticle> articles = new ArrayList<>();
    public AdManager adManager;
    public boolean sponsored;
    public boolean adRequested;
    public ArticleListAdapter adapter;

    public ItemRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        adapter = new ArticleListAdapter() {
        };
        RecyclerView list = findViewById(R.id.list_articles);
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        TextView btnDetail = findViewById(R.id.btn_section_detail);
        btnDetail.setOnClickListener(
            new SectionDetailClickListener(this, 13));
    }

    @Override
    public final void onChildVisible() {
        // Request the ad only once per article update
        AdManager adManager = this.adManager;
        // The flag is set before loadAdSuggestion, so a sponsored section also counts as requested
        // and is not checked again until the next article update.
        if (adManager != null && !adManager.premiumUser && !adRequested) {
            adRequested = true;
            loadAdSuggestion();
        }
    }

    @Override
    public final void onChildHidden() {
    }

    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }

    private void loadAdSuggestion() {
        AdManager adManager = this.adManager;
        if (adManager != null && !sponsored) {
            adManager.loadAd("ca-app-pub-0000000000000000/0000000000", 1,
                new AdLoadCallback(this, 6));
        }
    }

    public void setSponsor(boolean sponsor) {
        this.sponsored = sponsor;
    }

    public final void updateArticles(@Nullable List<RefArticle> article) {
        // A null or empty list hides the section entirely (GONE) and clears both the stored
        // articles and the adapter.
        if (article == null || article.isEmpty()) {
            this.setVisibility(View.GONE);
            articles.clear();
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        this.setVisibility(View.VISIBLE);
        // The caller's list is kept by reference, not copied.
        articles = article;
        // The count is capped at three: 5 articles give 3 rows, 2 articles give 2 rows.
        int max = article.size() < 3 ? article.size() : 3;
        // subList is a view over the caller's list. addAll below copies its elements into the
        // adapter's own items.
        List<RefArticle> shown = article.subList(0, max);
        adapter.items.clear();
        adapter.items.addAll(shown);
        adapter.notifyDataSetChanged();
        // Clearing the flag lets the next onChildVisible request a fresh ad for the new articles.
        adRequested = false;
    }
}
