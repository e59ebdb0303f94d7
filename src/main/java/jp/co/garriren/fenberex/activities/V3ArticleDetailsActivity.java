/*
 * Shows article details as a stack of fragments in one container, choosing per article a preloaded
 * web view for link articles, a content fragment for articles opened from a list, or a page
 * fragment otherwise. The first article comes either from a shared holder filled by newListIntent
 * or from an API request made with the "id" extra and handled by ArticleCallback. Later articles
 * arrive through the ArticleOpenListener methods, which all end in showArticleFragment. Back
 * navigation walks the preloaded WebView's history, then the fragment list, and finally closes the
 * screen. Static state spans instances: the related-list cache, the fullscreen view fields on Util
 * and the preload WebView cache, which onDestroy empties.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.fenberex.R;

import h.k.a.h_2;
import h.k.a.o_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.api.Client;
import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.refactor.RefArticle;
import jp.co.garriren.fenberex.data.refactor.RefCategory;
import jp.co.garriren.fenberex.data.schedule.Schedule;
import jp.co.garriren.fenberex.view.schedule.ScheduleDialog;
import jp.co.garriren.fenberex.view.webview.WebviewPreLoadFragment;

import app.common.shared.core.PendingArticleHolder;
import app.common.shared.core.analytics.PageTracker;
import app.common.shared.core.article.content.ArticleContentFragment;
import app.common.shared.core.callback.ArticleCallback;
import app.common.shared.core.callback.RelatedListCallback;
import app.common.shared.core.listener.ArticleOpenListener;
import app.common.shared.core.page.ArticlePageFragment;
import app.common.shared.core.tracking.screen.ScreenLogger;
import app.common.shared.core.tracking.share.ShareTarget;
import app.common.shared.core.tracking.share.ShareTracker;
import app.common.shared.core.util.AppUtils;
import app.common.shared.core.util.BackPressGuard;
import app.common.shared.core.util.EventTracker;
import app.common.shared.core.util.ShareIntents;
import app.common.shared.core.util.TrackingUtils;
import app.common.shared.core.util.anim.AnimationEndListener;
import app.common.shared.core.util.logging.AnalyticsLogger;
import app.common.shared.core.view.schedule.ScheduleListenerRegistry;
import app.common.shared.core.view.webcache.PreLoadWebViewCache;

import retrofit2.Call;

public class V3ArticleDetailsActivity extends NetworkActivity implements ArticleOpenListener {
    public static final String TAG = V3ArticleDetailsActivity.class.getSimpleName();
    /**
     * Related article lists keyed by category slug. The map is static, so it outlives a single
     * screen until onDestroy clears it, and showArticleFragment skips the related request for any
     * slug already present.
     */
    public static Map<String, List<RefArticle>> relatedCache = new HashMap<>();
    /**
     * Shared across instances; within this class it is only written in onDestroy, where it is
     * reset to false.
     */
    public static boolean active;

    /**
     * Fragments in the order they were shown, so the last entry is the one on screen. Back
     * navigation pops from the end, and showArticleFragment trims from the front so that at most
     * five remain.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Set once a share chooser has been launched so that extra taps do nothing; onResume clears it
     * when the user comes back.
     */
    public boolean sharing;

    public AppBarLayout appBar;

    public Call<AbsResponse<JsonObject>> relatedCall;
    public Call<AbsResponse<RefArticle>> articleCall;

    public TextView monthText;
    public TextView dayText;

    public View scheduleClose;
    public View scheduleOpen;
    public View liveTag;
    public View popup;

    /**
     * Receives a two-element array, month at index 0 and day at index 1, and shows it on the
     * schedule button. It is registered only while the popup is open: openScheduleDialog adds it,
     * and closeScheduleDialog and onDestroy remove it.
     */
    public ScheduleListenerRegistry.ShareDateListener dateListener = values -> {
        monthText.setText(String.valueOf(values[0]));
        dayText.setText(String.valueOf(values[1]));
    };

    public static boolean pendingRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_v3_article_details);
        setToolbarTitle(getIntent().getStringExtra("title"));

        ImageView btnBack = findViewById(R.id.btn_back);
        // Goes through onBackPressed, so the toolbar button obeys the same fullscreen, orientation
        // and fragment-stack rules as the system back key.
        btnBack.setOnClickListener(view -> onBackPressed());

        findViewById(R.id.btn_share).setOnClickListener(view -> {
            if (sharing) return;

            // The article to share is read from whatever fragment sits in the pager frame. A
            // WebviewPreLoadFragment matches neither type, so the share button does nothing while
            // a link article is shown.
            Fragment fragment = getSupportFragmentManager().a(R.id.frame_pager);
            RefArticle article = null;
            if (fragment instanceof ArticlePageFragment) {
                article = ((ArticlePageFragment) fragment).article;
            } else if (fragment instanceof ArticleContentFragment) {
                article = ((ArticleContentFragment) fragment).article;
            }

            if (article == null) return;

            RefCategory category = article.getCategory();
            // The category label and the URL fall back to empty strings, so buildTitle and the
            // share intent are not handed a null for an article without a category or URL.
            String tag = "";
            if (category != null) {
                tag = article.getCategory().getLabel();
            }

            String link = "";
            if (article.getUrl() != null) {
                link = article.getUrl();
            }

            ShareTracker shareTracker = new ShareTracker(article.getId()) ;
            shareTracker.log(ShareTarget.Other, link);
            shareTracker.complete();

            String title = Util.buildTitle(article.getTitle(), tag, link);
            ShareIntents.shareIntent(V3ArticleDetailsActivity.this, link, title, "Share article via...");
            EventTracker.trackShare(this, article.getId(), "share", "other", AppUtils.buildShareParameter(article.getTitle(), article.getId()));
            PageTracker.trackShare(article.getId(), "share", "other", AppUtils.buildShareParameter(article.getTitle(), article.getId()));

            AnalyticsLogger.logEvent("share__other", null, null, null, null);

            // Set only after a share has actually gone out; the early returns above leave the flag
            // false so the button stays usable.
            sharing = true;
        });
        findViewById(R.id.tab1).setOnClickListener(view -> Util.startNavigation(this));
        findViewById(R.id.tab2).setOnClickListener(view -> Util.openTabWebHome(this));
        findViewById(R.id.tab3).setOnClickListener(view -> Util.openCategory(this));
        findViewById(R.id.tab4).setOnClickListener(view -> Util.openNowDo(this));
        findViewById(R.id.tab_follow).setOnClickListener(view -> {
            startActivity(new Intent(getBaseContext(), FollowActivity.class));
            // Finishing here keeps this screen from staying under the newly opened one.
            finish();
        });
        findViewById(R.id.tab_manga).setOnClickListener(view -> {
            // 漫画タブへ戻る
            startActivity(new Intent(getBaseContext(), MangaActivity.class));
            finish();
        });

        appBar = findViewById(R.id.appBar);

        Intent intent = getIntent();

        setToolbarTitle(intent.getStringExtra("title"));

        // There are two entry paths. "list" consumes the article parked by newListIntent and
        // clears the holder so a later launch cannot pick up the same article. "id" fetches the
        // article from the API, and a non-numeric id closes the screen at once. If "list" is set
        // but the holder is empty, no fragment is shown.
        if (intent.hasExtra("list") && intent.getBooleanExtra("list", false)) {
            if (PendingArticleHolder.INSTANCE.article != null) {
                RefArticle refArticle = PendingArticleHolder.INSTANCE.article;
                PendingArticleHolder.INSTANCE.article = null;
                showArticleFragment(refArticle, true);
            }
        } else if (intent.hasExtra("id")) {
            try {
                long id = Integer.parseInt(intent.getStringExtra("id"));
                articleCall = Client.getApiV3Helper().getRefArticleDetails(id);
                articleCall.enqueue(new ArticleCallback(this));
            } catch (NumberFormatException ex) {
                finish();
            }
        }

        // The schedule view is inflated into the window's content root, on top of the activity
        // layout, and its views are then looked up through the fab.
        LayoutInflater.from(this).inflate(R.layout.schedule_view, findViewById(android.R.id.content), true);

        View fab = findViewById(R.id.fab);
        popup = findViewById(R.id.popup);
        scheduleClose = fab.findViewById(R.id.ln_schedule_close);
        scheduleOpen = fab.findViewById(R.id.fr_schedule_open);
        liveTag = fab.findViewById(R.id.schedule_tag_live);
        monthText = fab.findViewById(R.id.calendar_month);
        dayText = fab.findViewById(R.id.calendar_day);

        fab.setOnClickListener(v -> {
            TrackingUtils.trackEvent(V3ArticleDetailsActivity.this, "Button TodaySchedule ", "/schedule/button/");
            openScheduleDialog(popup);
        });
        scheduleClose.setOnClickListener(v -> {
            TrackingUtils.trackEvent(V3ArticleDetailsActivity.this, "Button TodaySchedule ", "/schedule/button/");
            closeScheduleDialog(popup);
        });

        // The initial month and day come from the stored schedule date before any listener fires,
        // using the same index order as dateListener.
        String date = ScheduleDialog.ScheduleHolder.getDate();

        String[] s = Schedule.getDate(date);

        monthText.setText(String.valueOf(s[0]));
        dayText.setText(String.valueOf(s[1]));

        // The live tag is GONE until schedule data has been fetched. After that it is INVISIBLE
        // while the close control shows (popup open) and VISIBLE when the popup is closed. Open
        // and close only swap between VISIBLE and INVISIBLE, so a GONE tag stays gone.
        if (!ScheduleDialog.ScheduleHolder.INSTANCE.fetched) {
            liveTag.setVisibility(View.GONE);
        } else {
            if (scheduleClose.getVisibility() == View.VISIBLE) {
                liveTag.setVisibility(View.INVISIBLE);
            } else {
                liveTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pushes one article onto the fragment list and the container. The list flag picks the content
     * fragment over the page fragment, while link articles always get the preload web view
     * whatever the flag is.
     */
    public final void showArticleFragment(RefArticle refArticle, boolean list) {
        Fragment current = getSupportFragmentManager().a(R.id.frame_pager);

        Fragment next = null;

        if(refArticle.isArticleLink()) {

            // The label is built as the category followed by the subcategory. Category "A" with
            // subcategory "B" gives "A,B", only "A" gives "A", and only "B" gives ",B".
            String categories = "";
            if (refArticle.getSubCategory() != null && refArticle.getSubCategory().getLabel() != null) {
                categories += "," + refArticle.getSubCategory().getLabel();
            }

            if (refArticle.getCategory() != null && refArticle.getCategory().getLabel() != null) {
                categories = refArticle.getCategory().getLabel() + categories;
            }

            String category_label = categories;
            String articleLink = refArticle.getUrl();
            next = new WebviewPreLoadFragment();
            Bundle bundle = new Bundle();
            // newListIntent preloads this same URL, and onBackPressed later looks up the cached
            // WebView by the fragment's preloadUrl.
            bundle.putString("KEY_URL_PRELOAD", articleLink);
            bundle.putString("KEY_CATEGORY_LABEL", category_label);
            next.setArguments(bundle);
        } else if (list) {
            next = new ArticleContentFragment();

            ((ArticleContentFragment) next).article = refArticle;
            ((ArticleContentFragment) next).activity = this;

        } else {
            next = new ArticlePageFragment();

            ((ArticlePageFragment) next).article = refArticle;
            ((ArticlePageFragment) next).activity = this;
        }

        if (next == null) {
            next = new Fragment();
        }

        // The new fragment is appended before the transaction is built, so it becomes the last
        // entry that back navigation will pop first.
        fragments.add(next);

        h_2 supportFragmentManager = ((h_2) getSupportFragmentManager());

        h.k.a.a fragmentTransaction = new h.k.a.a(supportFragmentManager);

        if (current != null) {
            // Hide the current fragment; it must belong to this transaction's manager
            h_2 currentManager = current.mFragmentManager;
            if (currentManager != null && currentManager != fragmentTransaction.s) {
                throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                        + current.toString() + " is already attached to a FragmentManager.");
            }
            fragmentTransaction.a(new o_2.a(4, current));
        }

        fragmentTransaction.a(R.id.frame_pager, next);

        // Once a sixth entry is added, the oldest is handed to the transaction and removed from
        // the list, so a list of 6 drops back to 5. Back navigation can therefore return through
        // at most four earlier articles.
        if (fragments.size() > 5) {
            fragmentTransaction.a(fragments.get(0));
            fragments.remove(0);
        }

        fragmentTransaction.c();

        // Related articles are requested only when the category has a non-empty slug that is not
        // yet in relatedCache. The call is kept in relatedCall so onPause can cancel it, and
        // RelatedListCallback receives the slug with it.
        if (refArticle.getCategory() != null && !TextUtils.isEmpty(refArticle.getCategory().getSlug()) && !relatedCache.containsKey(refArticle.getCategory().getSlug())) {
            String slug = refArticle.getCategory().getSlug();
            relatedCall = Client.getApiV3Helper().getRelatedListBySlug(slug);
            relatedCall.enqueue(new RelatedListCallback(this, slug));
        }
    }

    /**
     * Swaps the fab to its close state, hides the live tag if it is showing, and starts listening
     * for date updates. The argument is the popup view.
     */
    public void openScheduleDialog(View v) {
        ScheduleListenerRegistry.addListener(dateListener);
        TrackingUtils.trackEvent(V3ArticleDetailsActivity.this, "Popup TodaySchedule", "/schedule/popup/");
        
        if (liveTag.getVisibility() == View.VISIBLE) {
            liveTag.setVisibility(View.INVISIBLE);
        }

        scheduleClose.setVisibility(View.VISIBLE);
        scheduleOpen.setVisibility(View.INVISIBLE);

        v.setVisibility(View.VISIBLE);
        // Runs over 300 ms, the same duration closeScheduleDialog uses for hiding.
        AppUtils.showWithAnimation(v, 300, new AnimationEndListener());
    }

    /**
     * Mirrors openScheduleDialog. The popup is set INVISIBLE only when the hide animation ends, so
     * it stays drawn while it animates out.
     */
    public void closeScheduleDialog(final View v) {
        ScheduleListenerRegistry.removeListener(dateListener);

        if (liveTag.getVisibility() == View.INVISIBLE) {
            liveTag.setVisibility(View.VISIBLE);
        }

        scheduleClose.setVisibility(View.INVISIBLE);
        scheduleOpen.setVisibility(View.VISIBLE);
        AppUtils.hideWithAnimation(v, 300, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }
        });
    }
    /**
     * Sets the text, then positions the title after the next layout pass, because widths read
     * before layout are zero. Every path in the listener removes it, so each call positions the
     * title once.
     */
    public void setToolbarTitle(String title) {
        final TextView titleView = findViewById(R.id.text_title);
        final FrameLayout toolbarContent = findViewById(R.id.toolbar_content);
        titleView.setText(title);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int screenWidth = displaymetrics.widthPixels;


        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A title as wide as the toolbar content or wider is pinned to the left edge
                // instead of being centred.
                if (titleView.getWidth() >= toolbarContent.getWidth()) {
                    titleView.setX(0);
                    titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                // The title is centred on the screen when half of it fits in half the screen minus
                // the share button width. With a 1080 px screen, a 400 px title, a 120 px button
                // and toolbar content at x=100, 200 < 420, so x = (1080-400)/2 - 100 = 240.
                // Otherwise the title is centred within the toolbar content and shifted left by
                // normal_margin.
                if (titleView.getWidth()/2 < screenWidth/2 - getResources().getDimensionPixelOffset(R.dimen.share_article_button_width)) {

                    titleView.setX(((float) screenWidth - titleView.getWidth()) / 2.0F - toolbarContent.getX());
                } else {
                    titleView.setX(toolbarContent.getX() + toolbarContent.getWidth() / 2 - titleView.getWidth() / 2 - getResources().getDimensionPixelOffset(R.dimen.normal_margin));
                }

                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public static Intent newIntent(Context context, long id) {
        return buildIntent(context, id, null);
    }

    /**
     * Extracts the last path segment matching "(p|a)" from the text and parses it as a long. Any
     * failure yields an intent with no extras, for which onCreate loads no article.
     */
    public static Intent newIntentFromText(Context context, String text) {
        try {
            long id = Long.parseLong(String.valueOf(Util.extractLastPathSegment(String.valueOf(text), "(p|a)")));
            return buildIntent(context, id, null);
        } catch (Exception ignored) {
        }

        return new Intent(context, V3ArticleDetailsActivity.class);
    }

    public static Intent newIntentFromTextWithTitle(Context context, String text, String title) {
        try {
            long id = Long.parseLong(String.valueOf(Util.extractLastPathSegment(String.valueOf(text), "(p|a)")));
            return buildIntent(context, id, title);
        } catch (Exception ignored) {
        }

        return new Intent(context, V3ArticleDetailsActivity.class);
    }

    /**
     * The id extra is stored as a String because onCreate reads it with getStringExtra and parses
     * it there. If the extraction throws, the id extra is left out. The title is added only when
     * it is non-null.
     */
    public static Intent buildIntent(Context context, long id, String title) {
        Intent intent = new Intent(context, V3ArticleDetailsActivity.class);

        String articleId = null;
        try {
            articleId = String.valueOf(Util.extractLastPathSegment(String.valueOf(id), "(p|a)"));
        } catch (Exception ignored) {
        }

        if (articleId != null) {
            intent.putExtra("id", articleId);
        }

        if (title != null) {
            intent.putExtra("title", title);
        }

        return intent;
    }

    /**
     * The article is parked in the process-wide holder rather than in the intent, and onCreate
     * consumes it once. Link articles start preloading here so their WebView can begin loading
     * before the screen opens. With a null article only the title is set, and onCreate shows
     * nothing.
     */
    public static Intent newListIntent(Context context, String title, RefArticle refArticle) {
        Intent intent = new Intent(context, V3ArticleDetailsActivity.class);
        intent.putExtra("title", title);

        if (refArticle != null) {
            PendingArticleHolder.INSTANCE.article = refArticle;

            intent.putExtra("list", true);

            if(refArticle.isArticleLink())
            {
                PreLoadWebViewCache.getInstance().preload(refArticle.getUrl());
            }
        }

        return intent;
    }

    /**
     * Static entry point that forwards to showArticleFragment on the given activity.
     */
    public static void showArticle(V3ArticleDetailsActivity activity, RefArticle refArticle, boolean b) {
        activity.showArticleFragment(refArticle, b);
    }

    /**
     * Articles picked from inside an article page open as another page fragment, and the toolbar
     * title is left unchanged.
     */
    @Override
    public void onArticleSelected(RefArticle refArticle, String filter) {
        showArticleFragment(refArticle, false);
    }

    /**
     * Articles picked from a list open as a content fragment, and the toolbar title becomes the
     * filter text.
     */
    @Override
    public void onListArticleSelected(RefArticle refArticle, String filter) {
        setToolbarTitle(filter);
        showArticleFragment(refArticle, true);
    }

    @Override
    public void onBackPressed() {

        // A fullscreen custom view is showing
        if (Util.viewGroup != null) {
            return;
        }

        // Ignores back while another back action flagged by BackPressGuard is still running.
        if (BackPressGuard.busy) return;

        try {
            // In landscape, back first returns the screen to portrait instead of leaving the
            // article.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                boolean preloadUrlHandle = false;
                // Let a preloaded WebView go back in its own history first
                Fragment fragment = getSupportFragmentManager().a(R.id.frame_pager);
                if(fragment instanceof WebviewPreLoadFragment)
                {
                    String preload_url = ((WebviewPreLoadFragment)fragment).preloadUrl;
                    WebView cachedWebview = PreLoadWebViewCache.getInstance().get(preload_url);
                    // Loading is stopped before going back so a page still loading does not keep
                    // running after the navigation.
                    if(cachedWebview != null && cachedWebview.canGoBack()) {
                            cachedWebview.stopLoading();
                            cachedWebview.goBack();
                            preloadUrlHandle = true;
                    }
                }
                if(preloadUrlHandle) return;

                // With only one fragment left, the screen closes. The unbraced if guards only the
                // navigation call, so finish and the screen log always run, and home navigation
                // happens first only when shouldReturnHome allows it.
                if (fragments.size() == 1) {
                    if(shouldReturnHome())
                    Util.startNavigationWithAction(this, "vk");
                    finish();
                    ScreenLogger.log("\u3010\u30bf\u30c3\u30d7\u3011\u623b\u308b\u30fb\u9589\u3058\u308b");
                } else {
                    // Otherwise the top entry is dropped from the list, and a transaction is built
                    // from the current fragment and the entry that is now last.
                    fragment = getSupportFragmentManager().a(R.id.frame_pager);
                    if (fragment != null) {
                        fragments.remove(fragments.size() - 1);
                        h_2 supportFragmentManager = ((h_2) getSupportFragmentManager());

                        o_2 fragmentTransaction = new h.k.a.a(supportFragmentManager);
                        fragmentTransaction.a(fragment);
                        fragmentTransaction.b(fragments.get(fragments.size() - 1));
                        fragmentTransaction.a();
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while handling back falls back to closing the screen, with the same
            // optional home navigation as above.
            if(shouldReturnHome())
            Util.startNavigationWithAction(this, "vk");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Move the fullscreen custom view into or out of a black full-window container
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Util.customView != null) {
                if (Util.customView.getParent() != null) {
                    ((ViewGroup) Util.customView.getParent()).removeView(Util.customView);
                }

                // An earlier container still attached is removed first, so repeated landscape
                // changes do not stack black containers.
                if (Util.frameLayout != null && Util.viewGroup != null) {
                    Util.viewGroup.removeView(Util.frameLayout);
                }

                Util.frameLayout = new FrameLayout(this);
                // -1 is MATCH_PARENT for both width and height, so the container fills the content
                // area.
                Util.frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                Util.frameLayout.setBackgroundColor(Color.BLACK);
                Util.frameLayout.addView(Util.customView);

                // A non-null Util.viewGroup is what makes onBackPressed ignore back while the
                // fullscreen view shows.
                Util.viewGroup = (ViewGroup) findViewById(android.R.id.content);
                if (Util.viewGroup != null) {
                    Util.viewGroup.addView(Util.frameLayout);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Util.viewGroup != null) {
                // If no container exists, this returns with Util.viewGroup still set. Otherwise
                // all three fields are cleared, which lets back navigation work again.
                if (Util.frameLayout == null) return;
                Util.frameLayout.removeAllViews();
                Util.viewGroup.removeView(Util.frameLayout);
                Util.viewGroup = null;
                Util.frameLayout = null;
                Util.customView = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from the share chooser lands here, which re-enables the share button.
        sharing = false;

        Fragment fragment = getSupportFragmentManager().a(R.id.frame_pager);

        // Analytics and the forwarded onResume apply only to page fragments, not to content or
        // preload web view fragments.
        if (fragment instanceof ArticlePageFragment) {
            RefArticle article = ((ArticlePageFragment) fragment).article;
            if (article == null) return;

            String category = "";
            if (article.getCategory() != null) {
                category = article.getCategory().getLabel();
            }

            EventTracker.trackPageView(this, AppUtils.buildShareParameter(article.getTitle(), (long) article.getId()), null);
            PageTracker.trackPageView(AppUtils.buildShareParameter(article.getTitle(), (long) article.getId()), null);
            AnalyticsLogger.logPageView(article.getTitle(), null, TrackingUtils.articlePath((long) article.getId()), null);
            AnalyticsLogger.setCurrentScreen(this, article.getTitle());
            fragment.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Requests still in flight are cancelled when the screen leaves the foreground, and
        // onResume does not issue them again.
        if (articleCall != null) {
            articleCall.cancel();
        }

        if (relatedCall != null) {
            relatedCall.cancel();
        }

        Fragment fragment = getSupportFragmentManager().a(R.id.frame_pager);

        if (fragment instanceof ArticlePageFragment) {
            fragment.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removed again in case the screen is destroyed while the popup is still open.
        ScheduleListenerRegistry.removeListener(dateListener);

        active = false;
        // Because the cache is static, this clears related lists for every instance, not just this
        // one.
        relatedCache.clear();

        // Release every preloaded WebView
        PreLoadWebViewCache cache = PreLoadWebViewCache.getInstance();
        // Each cached WebView is blanked, paused and destroyed, and its key is then removed from
        // the WebView, client and chrome client maps.
        for (Map.Entry<String, WebView> entry : cache.webViews.entrySet()) {
            String key = entry.getKey();
            WebView webView = cache.get(key);
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.pauseTimers();
                webView.destroy();
                cache.webViews.remove(key);
                cache.webViewClients.remove(key);
                cache.chromeClients.remove(key);
            }
        }
    }
}
