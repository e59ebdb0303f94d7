/*
 * Shows a ranked list of articles passed in by intent, with bottom tabs and, unless the list is
 * flagged as sponsored, native ads. onCreate numbers the articles, fills the adapter and starts a
 * request for native ads. This activity is the adapter's click listener, so taps come back to
 * onArticleClick, which opens the article at that position in the same list. Native ads kept in
 * ads are released in onDestroy.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.b_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.fenberex.R;

import adapters.RankingAdapter;

import articlelist.ArticleClickListener;

import articles.ArticleIntents;

import components.RankingAdListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.feature.comic.MangaActivity;
import jp.co.garriren.fenberex.feature.web.TabWebActivity;
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle;

import listeners.CloseClickListener;

public class RankingDetailActivity extends NetworkActivity implements ArticleClickListener, View.OnClickListener {

    /**
     * Passing 0 to overridePendingTransition means no animation.
     */
    public static final int NO_FLAGS = 0;

    public RankingAdapter adapter;
    public AdLoader adLoader;
    @NonNull
    public final ArrayList<NativeAd> ads = new ArrayList<>();

    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();
            overridePendingTransition(NO_FLAGS, NO_FLAGS);
        }
    };

    public List<RefArticle> articles = new ArrayList<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ranking_detail);
        getOnBackPressedDispatcher().addCallback(backCallback);

        //bottom navigation
        findViewById(R.id.tab_tatefuru).setOnClickListener(this);
        findViewById(R.id.tab_news).setOnClickListener(this);
        findViewById(R.id.tab_stats).setOnClickListener(this);
        findViewById(R.id.tab_comic).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.tab_news)).setBackground(ContextCompat.getDrawable(this, R.drawable.tab_item_round_shape));

        // Callers must supply KEY_ARTICLES as a serializable list, because the loop below reads
        // its size right away.
        articles = (List<RefArticle>) getIntent().getSerializableExtra("KEY_ARTICLES");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.section_title_ranking);
        findViewById(R.id.toolbar_ic_left).setOnClickListener(new CloseClickListener(this, 12));
        adapter = new RankingAdapter();
        adapter.listener = this;
        // Positions are 1-based: the first article gets 1 and the tenth gets 10.
        for (int i = 0; i < articles.size(); i++) {
            articles.get(i).setRankingPosition(i + 1);
        }
        adapter.items.clear();
        // The adapter gets the same objects in the same order, so a row position is also an index
        // into articles.
        adapter.items.addAll(articles);
        adapter.notifyDataSetChanged();
        RecyclerView recyclerView = findViewById(R.id.list_articles);
        recyclerView.setAdapter(adapter);

        boolean sponsor = getIntent().getBooleanExtra("sponsor", false);
        // Sponsored lists get no ads: the method returns before any loader is built.
        if (sponsor) return;
        adLoader = new AdLoader.Builder(this, "YOUR_AD_UNIT_ID")
                .forNativeAd(new b_2(this, 22))
                .withAdListener(new RankingAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        AdRequest request = new AdRequest.Builder().build();
        // Requests two native ads in one call.
        adLoader.loadAds(request, 2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each native ad is destroyed to free the resources it holds.
        for (NativeAd i : ads) {
            i.destroy();
        }
    }

    @Override
    public final void onArticleClick(int position) {
        // position indexes articles, which matches the order copied into the adapter.
        final RefArticle article = articles.get(position);
        startActivity(ArticleIntents.create(this, "人気の記事", article));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_tatefuru:
                // The tatefuru tab closes this screen instead of opening a new one.
                finish();
                overridePendingTransition(NO_FLAGS, NO_FLAGS);
                break;
            case R.id.tab_news:
                // The news and stats tabs both open TabWebActivity; KEY_BOTTOM_TAB tells it which
                // tab to show.
                startActivity(new Intent(this, TabWebActivity.class).putExtra("KEY_BOTTOM_TAB", 1));
                overridePendingTransition(NO_FLAGS, NO_FLAGS);
                break;
            case R.id.tab_stats:
                startActivity(new Intent(this, TabWebActivity.class).putExtra("KEY_BOTTOM_TAB", 2));
                overridePendingTransition(NO_FLAGS, NO_FLAGS);
                break;
            case R.id.tab_comic:
                startActivity(new Intent(this, MangaActivity.class));
                overridePendingTransition(NO_FLAGS, NO_FLAGS);
                break;
        }
    }
}
