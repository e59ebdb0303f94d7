/*
 * Builds a two-tab page of the user's bookmarked articles and activities, each shown in a ListView
 * with a progress footer. Each list is paged in blocks of 10 through an EndlessScrollListener.
 * Each list keeps its own server-reported total in bookmarkCount or activityCount. Its load method
 * skips any offset at or beyond that total, shows the footer while a request runs, appends results
 * to the adapter, and retries through the scroll listener on failure. onResume refills the profile
 * header and the slash-joined interest labels from Prefs.user every time the screen comes back.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.signature.ObjectKey;
import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.api.Client;
import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.ActivitiesWrapper;
import jp.co.garriren.fenberex.data.Article;
import jp.co.garriren.fenberex.data.ArticleWrapper;
import jp.co.garriren.fenberex.data.Category;
import jp.co.garriren.fenberex.data.Status;
import jp.co.garriren.fenberex.data.UserActivity;

import image.loading.app.shared.util.common.ImageLoader;

import core.app.lib.common.Prefs;
import core.app.lib.common.ImageRequest;
import core.app.lib.common.log.screen.ScreenLogger;
import core.app.lib.common.ui.EndlessScrollListener;
import core.app.lib.common.adapter.ActivityAdapter;
import core.app.lib.common.adapter.BookmarkAdapter;
import core.app.lib.common.api.ApiCallback2;

import retrofit2.Call;
import retrofit2.Response;

public class MypageActivity extends BaseUserActivity {

    public static final String TAG = MypageActivity.class.getSimpleName();
    public BookmarkAdapter bookmarkAdapter;
    public EndlessScrollListener bookmarkScrollListener;
    public long bookmarkCount = 0;
    public View bookmarkFooter;
    public long activityCount = 0;
    public ActivityAdapter activityAdapter;
    public EndlessScrollListener activityScrollListener;
    public View activityFooter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = new Intent(this, UserInformationActivity.class);
        startActivity(intent);
        finish();

        super.onCreate(savedInstanceState);
        ScreenLogger.log("【画面】マイページ");

        // タイトル
        setTitle(R.string.activty_name_mypage);

        setContentLayout(R.layout.activity_mypage);

        // 設定
        findViewById(R.id.to_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingintent = new Intent(MypageActivity.this, UserInformationActivity.class);
                startActivity(settingintent);
            }
        });

        // タブ
        LayoutInflater inflater = LayoutInflater.from(this);
        // setup() must run before any tab is added when the TabHost is found with findViewById
        // rather than hosted by a TabActivity.
        TabHost tabHost = findViewById(R.id.tabHost3);
        tabHost.setup();

        // ブックマークタブ
        TabHost.TabSpec bookmarkTab = tabHost.newTabSpec("tab_bookmark");
        final View bmTabLayout= inflater.inflate(R.layout.tab_item_mypage_listview, null);

        ImageView bmImage = bmTabLayout.findViewById(R.id.image);
        bmImage.setImageResource(R.drawable.tab_item_selector_bm);
        bookmarkTab.setIndicator(bmTabLayout);
        // The content id names a ListView already in this layout; the tab only switches which of
        // the two lists is shown.
        bookmarkTab.setContent(R.id.bookmarkListView);
        tabHost.addTab(bookmarkTab);

        // アクティビティタブ
        TabHost.TabSpec activity = tabHost.newTabSpec("tab_activity");
        final View topicsTabLayout= inflater.inflate(R.layout.tab_item_mypage_listview, null);
        ((ImageView)topicsTabLayout.findViewById(R.id.image)).setImageResource(R.drawable.tab_item_selector_act);
        activity.setIndicator(topicsTabLayout);
        activity.setContent(R.id.activityListView);
        tabHost.addTab(activity);

        // Index 0 is the bookmark tab because it was added first.
        tabHost.setCurrentTab(0);

        {
            ListView listView = findViewById(R.id.bookmarkListView);
            // フッター(ProgressBar)の追加
            bookmarkFooter = getLayoutInflater().inflate(R.layout.list_item_footer_progress, null);
            // Passing false for isSelectable keeps taps on the progress row from reaching the item
            // click listener, which indexes the adapter list by position.
            listView.addFooterView(bookmarkFooter, null, false);

            bookmarkAdapter = new BookmarkAdapter();
            listView.setAdapter(bookmarkAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // No header views are added, so position maps straight to the articles list index.
                Article article = bookmarkAdapter.articles.get(position);
                if (article == null) {
                    return;
                }
                ScreenLogger.log("【タップ】マイページ_ブックマーク記事詳細");
                Intent detailIntent = V3ArticleDetailsActivity.newIntent(MypageActivity.this, article.getId());
                startActivity(detailIntent);
            });

            // The scroll listener calls loadBookmarks with its next offset as the user nears the
            // end of the list. Its counters start at 0 to match the empty list.
            bookmarkScrollListener = new EndlessScrollListener(this::loadBookmarks);
            bookmarkScrollListener.firstVisibleItem = 0;
            bookmarkScrollListener.visibleItemCount = 0;
            bookmarkScrollListener.totalItemCount = 0;
            bookmarkScrollListener.listView=listView;
            listView.setOnScrollListener(bookmarkScrollListener);

            // bookmarkCount is 0 here, so the first call uses -1. Then 0 <= -1 is false and the
            // guard lets it through, and the request asks for offset max(0, -1) = 0.
            bookmarkCount = 0;
            loadBookmarks(-1);
        }

        {
            ListView listView = findViewById(R.id.activityListView);
            // フッター(ProgressBar)の追加
            activityFooter = getLayoutInflater().inflate(R.layout.list_item_footer_progress, null);
            // As with the bookmark list, this footer is added as not selectable, so taps on the
            // progress row are not treated as item clicks.
            listView.addFooterView(activityFooter, null, false);

            activityAdapter = new ActivityAdapter();
            listView.setAdapter(activityAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                UserActivity userActivity = activityAdapter.activities.get(position);
                // Only entries that carry an article open the detail screen; other rows ignore the
                // tap.
                if (userActivity != null && userActivity.getArticle() != null) {
                    Intent detailIntent = V3ArticleDetailsActivity.newIntent(MypageActivity.this, id);
                    startActivity(detailIntent);
                }
            });

            this.activityScrollListener = new EndlessScrollListener(this::loadActivities);
            activityScrollListener.firstVisibleItem = 0;
            activityScrollListener.visibleItemCount = 0;
            activityScrollListener.totalItemCount = 0;
            activityScrollListener.listView=listView;
            listView.setOnScrollListener(activityScrollListener);

            // Same -1 seed as the bookmark list: 0 <= -1 is false, so the first page loads from
            // offset 0.
            activityCount = 0;
            loadActivities(-1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        View v2 = findViewById(R.id.personalInfo);
        // When Prefs.user is null, none of the header views are touched and they keep what the
        // layout already shows.
        if(Prefs.user!=null){
            if(Prefs.user.getProfilePicture()!=null) {
                ImageView ticon = (ImageView) v2.findViewById(R.id.thumbnail);
                ImageRequest<Drawable> builder = ImageLoader.with(this).load(Prefs.user.getProfilePicture());
                builder.placeholder(R.drawable.img_nouser0);
                // A signature built from the current time gives every onResume a new cache key, so
                // the image is not taken from a copy cached under an earlier key.
                builder.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                builder.into(ticon);
            }

            TextView name = v2.findViewById(R.id.name);
            name.setText(Prefs.user.getName());
            TextView job = v2.findViewById(R.id.job);
            job.setText(Prefs.user.getBio());

            // スポーツ名表示
            View v = findViewById(R.id.personalInfo2);
            TextView sports = v.findViewById(R.id.sports_name);
            StringBuilder s = new StringBuilder();
            // Labels are joined with '/', so interests A, B and C give "A/B/C". With no interests,
            // the text is set to an empty string.
            if(Prefs.user.getInterest()!=null) {
                for (Category category : Prefs.user.getInterest()) {
                    if (s.length() > 0)
                        s.append("/");
                    s.append(category.getLabel());
                }
            }
            sports.setText(s.toString());
        }
    }

    /**
     * Requests up to 10 activities starting at offset. It is called once from onCreate with -1 and
     * afterwards by activityScrollListener. The guard stops paging at the server total: with
     * activityCount 25, offset 20 sends a request but offset 25 returns at once.
     */
    public final void loadActivities(long offset) {
        if (activityCount <= offset) {
            return;
        }

        // footer表示
        activityFooter.setVisibility(View.VISIBLE);
        // Math.max maps the initial -1 to 0, the first page.
        Client.getApiHelper().getUserActivities(Math.max(0L, offset), 10L).enqueue(new ApiCallback2<AbsResponse<ActivitiesWrapper>>() {
            @Override
            public void onResponse(@NonNull Call<AbsResponse<ActivitiesWrapper>> call, @NonNull Response<AbsResponse<ActivitiesWrapper>> response) {
                // footer非表示
                activityFooter.setVisibility(View.GONE);

                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }

                Status status = response.body().getStatus();
                Util.showStatusMessage(MypageActivity.this, status);
                // showStatusMessage runs for every status; only code 200 goes on to touch the
                // list.
                if (status.getCode() != 200) {
                    return;
                }

                ActivitiesWrapper wrapper = response.body().getResponse();
                // A count of 0 leaves both activityCount and the adapter unchanged. After the -1
                // seed, activityCount stays 0, so any later offset of 0 or more returns early.
                if (wrapper != null && wrapper.getCount() != 0) {
                    // The total is refreshed from every page, so it can grow or shrink between
                    // requests and moves the paging limit with it.
                    activityCount = wrapper.getCount();
                    List<UserActivity> activities = wrapper.getActivities();
                    if (activities != null && activities.size() > 0) {
                        // The adapter list is created from a copy on the first non-empty page and
                        // appended to after that.
                        if (activityAdapter.activities == null) {
                            activityAdapter.activities = new ArrayList<>(activities);
                        } else {
                            activityAdapter.activities.addAll(activities);
                        }
                    }
                    activityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Call<AbsResponse<ActivitiesWrapper>> call, @NonNull Throwable t) {
                showNetworkError();
                // footer非表示
                activityFooter.setVisibility(View.GONE);
                // The count is unchanged on failure, so the same offset still passes the guard
                // when the scroll listener retries with its 1000 ms argument.
                activityScrollListener.retryDelayed(1000L);
            }
        });
    }


    /**
     * Follows the same paging rules as loadActivities: up to 10 articles per request from max(0,
     * offset), skipped once offset reaches bookmarkCount.
     */
    public final void loadBookmarks(long offset) {
        if (bookmarkCount <= offset) {
            return;
        }

        // footer表示
        bookmarkFooter.setVisibility(View.VISIBLE);
        Client.getApiHelper().getBookmarkArticles(Math.max(0L, offset), 10L).enqueue(new ApiCallback2<AbsResponse<ArticleWrapper>>() {
            @Override
            public void onResponse(@NonNull Call<AbsResponse<ArticleWrapper>> call, @NonNull Response<AbsResponse<ArticleWrapper>> response) {
                // footer非表示
                bookmarkFooter.setVisibility(View.GONE);

                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }

                Status status = response.body().getStatus();
                Util.showStatusMessage(MypageActivity.this, status);
                if (status.getCode() != 200) {
                    return;
                }

                ArticleWrapper wrapper = response.body().getResponse();
                if (wrapper != null && wrapper.getCount() != 0) {
                    bookmarkCount = wrapper.getCount();
                    List<Article> articles = wrapper.getArticles();
                    // Unlike the activity list, articles are appended straight to the adapter's
                    // list, so that list must already exist before the first page arrives.
                    bookmarkAdapter.articles.addAll(articles);
                    bookmarkAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull Call<AbsResponse<ArticleWrapper>> call, @NonNull Throwable t) {
                // footer非表示
                bookmarkFooter.setVisibility(View.GONE);
                // Bookmark failures show an error dialog, while activity failures show the network
                // error. Both hide the footer and hand a 1000 ms retry to their scroll listener.
                showErrorDialog();
                bookmarkScrollListener.retryDelayed(1000L);
            }
        });
    }


}
