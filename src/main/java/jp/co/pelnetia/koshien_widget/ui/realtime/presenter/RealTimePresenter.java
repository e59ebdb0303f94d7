/*
 * Drives a live game screen for an AppCompatActivity, switching between a fullscreen and a
 * portrait layout through a ScreenRotationManager and turning clicks, touches and tab changes into
 * tracking calls. A fragment pager holds fixed tabs, and the presenter keeps the pitching tab at
 * index 3 and the batting tab at index 4 in step with the order reported by the stats tab. A
 * refresh Runnable picks one of two fetch paths by gameType; their callbacks get this presenter,
 * and fetchTableScore feeds the score board for type 2. Views, fragments, gameInfo and the game
 * lists are public fields filled from outside, so they must be set before the methods that read
 * them run. A broadcast receiver hides the board's ad while one plays and restores the scores when
 * it ends, unless the current game is in state "3".
 */
package jp.co.pelnetia.koshien_widget.ui.realtime.presenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.fenberex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.co.pelnetia.koshien_widget.model.PopupVideo;
import jp.co.pelnetia.koshien_widget.service.core.ApiCallback;
import jp.co.pelnetia.koshien_widget.service.core.ApiClient;
import jp.co.pelnetia.koshien_widget.service.core.ApiError;
import jp.co.pelnetia.koshien_widget.service.response.GameInfoStatusResponse;
import jp.co.pelnetia.koshien_widget.service.response.LiveDataScoreResponse;
import jp.co.pelnetia.koshien_widget.service.response.LiveDataScoreStatusTwoResponse;
import jp.co.pelnetia.koshien_widget.service.response.MemberInfoResponse;
import jp.co.pelnetia.koshien_widget.ui.popupvideo.PopupVideoPlayerActivity;
import jp.co.pelnetia.koshien_widget.ui.realtime.RealTimeActivity;
import jp.co.pelnetia.koshien_widget.widget.autofittextview.AutoFitTextView;
import jp.co.pelnetia.koshien_widget.widget.livecontroller.LiveVideoController;
import jp.co.pelnetia.koshien_widget.widget.livecontroller.LiveVideoOutsideController;
import jp.co.pelnetia.koshien_widget.widget.scoreboardlayout.ScoreBoardLayout;
import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.data.CustomDimensionParams;

import ext.sdk.base.core.services.common.AnalyticsTracker;

import core.app.live.main.AppConfig;
import core.app.live.main.event.LiveNavigation;
import core.app.live.main.event.TrackingEvents;
import core.app.live.main.screen.orientation.DefaultOrientationController;
import core.app.live.main.screen.orientation.OrientationController;
import core.app.live.main.screen.orientation.OrientationMode;
import core.app.live.main.ui.gamelist.item.GameListItem;
import core.app.live.main.ui.realtime.batting.BattingTab;
import core.app.live.main.ui.realtime.callback.GameInfoStatusThreeCallback;
import core.app.live.main.ui.realtime.callback.GameInfoStatusTwoCallback;
import core.app.live.main.ui.realtime.callback.LiveDataScoreCallback;
import core.app.live.main.ui.realtime.inning.InningTab;
import core.app.live.main.ui.realtime.pitching.PitchingTab;
import core.app.live.main.ui.realtime.score.ScoreTab;
import core.app.live.main.ui.realtime.scorelist.ScoreListController;
import core.app.live.main.ui.realtime.stats.StatsTab;
import core.app.live.main.util.AdController;
import core.app.live.main.util.ScreenRotationManager;
import core.app.live.main.util.TrackingHelper;
import core.app.live.main.view.ad.AdViewHolder;
import core.app.live.main.view.video.VideoSelection;
import core.app.live.main.view.video.VideoSelectionListener;
import core.app.news.main.analytics.screen.ScreenAnalytics;
import core.app.news.main.tracking.EventLogger;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The presenter is the click listener, the stats tab's order listener and the pager's page
 * listener, so the activity hands it to those views; the casts below assume the fragments sit at
 * fixed indexes, 0 score, 1 stats, 2 inning, 3 pitching, 4 batting.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class RealTimePresenter implements View.OnClickListener, StatsTab.OrderListener, ViewPager.OnPageChangeListener {
    public static final String TAG = RealTimePresenter.class.getSimpleName();

    public final AppCompatActivity activity;

    public FrameLayout clickableFrame, auxFrame;
    public LiveVideoController videoController;
    public LiveVideoOutsideController outsideController;
    public PagerSlidingTabStrip tabStrip;
    public TabPagerAdapter pagerAdapter;
    public View headerView, bottomBar, fullscreenView, portraitView, overlayView;
    public ScoreBoardLayout scoreBoard;
    public ImageView logoView;
    public TextView titleView;
    public AdViewHolder adViewHolder;
    public RecyclerView gameListView;
    /**
     * When true, onBackClicked starts navigation with the "vk" action before it finishes the
     * activity.
     */
    public boolean fromVk;

    public final OrientationController orientationController;
    public final OrientationMode orientationMode;
    public final ScreenRotationManager rotationManager;

    /**
     * The game on screen; onItemSelected and fetchTableScore read it with no null check, so it
     * must be set before they run, while onLiveDetailClicked and hasLiveGame allow null.
     */
    public GameInfoStatusResponse.GameInfo gameInfo;

    /**
     * 2 picks the status-two fetch path in refreshRunnable; any other value picks the live-data
     * and status-three path.
     */
    public int gameType;

    /**
     * The same list object is given to TabPagerAdapter, which keeps the reference, so adding
     * fragments here changes the pager's pages; every indexed access below is guarded by a size
     * check.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> tabTitles = new ArrayList<>();
    public ViewPager viewPager;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter.
     */
    public final Handler handler = new Handler();
    public Timer timer;
    /**
     * Latest live score data; after an ad completes the receiver repaints the board from it, and
     * null means the video listener is cleared.
     */
    public LiveDataScoreResponse scoreResponse;

    /**
     * Each channel tag is the last argument of the analytics event sent by the matching touch
     * handler.
     */
    public String channel1Tag = "test98_live_1ch_android";
    public String channel2Tag = "test98_live_2ch_android";
    public String channel3Tag = "test98_live_3ch_android";
    public String channel4Tag = "test98_live_4ch_android";
    public AdActionReceiver adReceiver;
    public IntentFilter adIntentFilter;
    /**
     * Starts empty, so before any broadcast it matches neither ad action.
     */
    public String lastAction = "";

    public ScoreListController scoreListController;

    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public TextView textFour;
    public TextView textFive;

    /**
     * The orientation controller gets a state callback that does nothing; the rotation manager
     * gets the two layout methods as callbacks, so the view fields they touch must be assigned
     * before the manager calls them.
     */
    public RealTimePresenter(AppCompatActivity activity, OrientationMode mode) {

        this.activity = activity;
        orientationController = new DefaultOrientationController(activity, false, state -> {});

        orientationMode = mode;
        rotationManager = new ScreenRotationManager(
                activity, orientationMode, this::showUnlockedLayout, this::showLockedLayout);
    }

    /**
     * Sets the window fullscreen flag and shows only the fullscreen container, hiding the bottom
     * bar and portrait view.
     */
    public final void showLockedLayout(OrientationMode orientationMode) {

        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        bottomBar.setVisibility(View.GONE);
        fullscreenView.setVisibility(View.VISIBLE);
        portraitView.setVisibility(View.GONE);

        // Only locked mode pins the orientation; the cast holds because the constructor always
        // builds a DefaultOrientationController.
        if (orientationMode == OrientationMode.LockedOrientation) {

            DefaultOrientationController orientationController =
                    (DefaultOrientationController) this.orientationController;
            orientationController.lockOrientation();
        }
    }

    /**
     * Clears the fullscreen flag, brings back the bottom bar, hides the video controller and
     * fullscreen view, and re-spreads the tab strip.
     */
    public final void showUnlockedLayout(OrientationMode orientationMode) {

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        bottomBar.setVisibility(View.VISIBLE);
        videoController.setVisibility(View.GONE);

        /*
         * Give each tab zero width and a weight of 1, then set shouldExpand=true,
         * so the layout uses their weight and all tabs take the exact same space.
         */

        new Handler().post(() -> {

            // This runs after the current message, so the strip's first child, its tab container,
            // already holds the tab views; each tab view is cast to FrameLayout.
            LinearLayout tabsContainer = (LinearLayout) tabStrip.getChildAt(0);

            for (int i = 0; i < tabsContainer.getChildCount(); i++) {

                FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
                tab.setLayoutParams(new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            }

            tabStrip.setShouldExpand(true);
            tabStrip.requestLayout();
        });

        fullscreenView.setVisibility(View.GONE);

        // In locked mode the portrait view returns and the orientation is unlocked; otherwise the
        // portrait view stays hidden along with the fullscreen view.
        if (orientationMode == OrientationMode.LockedOrientation) {

            portraitView.setVisibility(View.VISIBLE);

            DefaultOrientationController orientationController =
                    (DefaultOrientationController) this.orientationController;
            orientationController.unlockOrientation();

        } else {

            portraitView.setVisibility(View.GONE);
        }
    }


    /**
     * Display modes 2 and 3 each send their own back event to both the tracking helper and the
     * event logger; any other mode logs nothing, then the activity finishes with a hold and
     * slide-out animation set right after finish.
     */
    public void onBackClicked(View view) {
        if (AppConfig.getInstance().getDisplayMode() == 2) {
            TrackingHelper.trackEvent(TrackingEvents.BACK_FROM_LIVE_2);
            EventLogger.logEvent(TrackingEvents.BACK_FROM_LIVE_2);
        } else if (AppConfig.getInstance().getDisplayMode() == 3) {
            TrackingHelper.trackEvent(TrackingEvents.BACK_FROM_LIVE_3);
            EventLogger.logEvent(TrackingEvents.BACK_FROM_LIVE_3);
        }
        if (fromVk) {
            Util.startNavigationWithAction(activity, "vk");
        }

        activity.finish();
        activity.overridePendingTransition(R.anim.translate_hold_activity, R.anim.translate_out);
    }

    /**
     * Display modes 2 and 3 log their own home event first; when offline a toast is shown and
     * nothing opens.
     */
    public void onLiveDetailClicked(View view) {
        if (AppConfig.getInstance().getDisplayMode() == 2) {
            TrackingHelper.trackEvent(TrackingEvents.HOME_LIVE_2);
            EventLogger.logEvent(TrackingEvents.HOME_LIVE_2);
        } else if (AppConfig.getInstance().getDisplayMode() == 3) {
            TrackingHelper.trackEvent(TrackingEvents.HOME_LIVE_3);
            EventLogger.logEvent(TrackingEvents.HOME_LIVE_3);
        }
        if (!AnalyticsTracker.isNetworkConnected(activity.getApplicationContext())) {
            Toast.makeText(activity, "Please check connect network !", Toast.LENGTH_SHORT).show();
            return;
        }
        if (gameInfo != null) {
            // The frame is made unclickable before navigation so further taps on it do nothing
            // while the live screen opens; with a null gameInfo nothing happens.
            clickableFrame.setClickable(false);


            LiveNavigation.open(activity, gameType, gameInfo);

        }
    }

    public void onPortraitClicked(View view) {

        rotationManager.open(ScreenRotationManager.Orientation.Portrait);
    }

    public void onLandscapeClicked(View view) {

        rotationManager.open(ScreenRotationManager.Orientation.Landscape);
    }

    @Override
    public void onClick(View v) {
        // Only the home image id finishes the activity; clicks from other views are ignored.
        if (v.getId() == R.id.mImgHome) {
            activity.finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Positions 0 to 5 each log their own tab event to both sinks; any other position logs
        // nothing.
        switch (i) {
            case 0:
                TrackingHelper.trackEvent(TrackingEvents.TAB_0);
                EventLogger.logEvent(TrackingEvents.TAB_0);
                break;
            case 1:
                TrackingHelper.trackEvent(TrackingEvents.TAB_1);
                EventLogger.logEvent(TrackingEvents.TAB_1);
                break;
            case 2:
                TrackingHelper.trackEvent(TrackingEvents.TAB_2);
                EventLogger.logEvent(TrackingEvents.TAB_2);
                break;
            case 3:
                TrackingHelper.trackEvent(TrackingEvents.TAB_3);
                EventLogger.logEvent(TrackingEvents.TAB_3);
                break;
            case 4:
                TrackingHelper.trackEvent(TrackingEvents.TAB_4);
                EventLogger.logEvent(TrackingEvents.TAB_4);
                break;
            case 5:
                TrackingHelper.trackEvent(TrackingEvents.TAB_5);
                EventLogger.logEvent(TrackingEvents.TAB_5);
                break;
        }
        // Tabs left by the user go back to following the current player
        if (fragments.size() > 4 && i != 4) {
            // Leaving a tab marks it unloaded and back in follow mode, undoing a pinned player
            // chosen through onBatterSelected or onPitcherSelected; selecting page 3, for example,
            // resets the batting tab but leaves the pitching tab as it is.
            final BattingTab battingTab = (BattingTab) fragments.get(4);
            battingTab.loaded = false;
            battingTab.followCurrent = true;
        }
        if (fragments.size() > 3 && i != 3) {
            final PitchingTab pitchingTab = (PitchingTab) fragments.get(3);
            pitchingTab.loaded = false;
            pitchingTab.followCurrent = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onOrderUpdated(MemberInfoResponse.Order order) {
        if (fragments.size() > 5) {
            BattingTab battingTab = (BattingTab) fragments.get(4);
            if (battingTab.followCurrent) {
                if (order != null) {
                    try {
                        // The getters can throw NumberFormatException, which is printed; if it is
                        // thrown after teamId is assigned, the tab keeps the new team with its old
                        // bat number.
                        if (battingTab.teamId != order.getTeamId() || battingTab.batNo != order.getBatNo()) {
                            battingTab.loaded = false;
                        }
                        battingTab.teamId = order.getTeamId();
                        battingTab.batNo = order.getBatNo();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                battingTab.refresh();
            }
        }
    }

    /**
     * Positions past the end of items are ignored; entries are either a GameInfo or a GameListItem
     * wrapping one, and any other type returns with no change.
     */
    public void onItemSelected(int position) {
        if (position < items.size()) {
            // The current id is read from the field before the local gameInfo below shadows it.
            final String gameId = gameInfo.getGameId();
            final Object item = items.get(position);
            final GameInfoStatusResponse.GameInfo gameInfo;
            if (item instanceof GameInfoStatusResponse.GameInfo) {
                gameInfo = (GameInfoStatusResponse.GameInfo) item;
            } else if (item instanceof GameListItem) {
                gameInfo = ((GameListItem) item).gameInfo;
            } else {
                return;
            }
            // Choosing the game already shown does nothing; another game finishes this activity
            // and starts a single-top RealTimeActivity for it with game type 2 and the
            // live-fullscreen setting.
            if (!gameInfo.getGameId().equals(gameId)) {
                activity.finish();
                boolean isFullscreen = AppConfig.getInstance().getSettings().isFullscreenOnlyLive();
                final Intent intent = RealTimeActivity.createIntent(activity, isFullscreen, gameInfo, 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Needs a pager and an adapter with more than five pages; page 4 is selected even for a null
     * order, after loaded has been cleared.
     */
    @Override
    public void onBatterSelected(MemberInfoResponse.Order order) {
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 5) {
            if (fragments.size() > 4) {
                final BattingTab battingTab = (BattingTab) fragments.get(4);
                battingTab.loaded = false;
                if (order != null) {
                    battingTab.contentView.setVisibility(View.VISIBLE);
                    battingTab.emptyView.setVisibility(View.GONE);
                    // The tab follows the current batter only when the order's batter flag is "1";
                    // with "0", for example, it stays pinned to the chosen player.
                    battingTab.followCurrent = order.getBatter() != null && order.getBatter().equals("1");
                    try {
                        battingTab.teamId = order.getTeamId();
                        battingTab.batNo = order.getBatNo();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    battingTab.refresh();
                }
            }
            viewPager.setCurrentItem(4);
        }
    }

    @Override
    public void onPitcherTeamChanged(final int teamId) {
        if (teamId != 0 && fragments.size() > 4) {
            final PitchingTab pitchingTab = (PitchingTab) fragments.get(3);
            if (pitchingTab.followCurrent) {
                if (pitchingTab.teamId != teamId) {
                    pitchingTab.loaded = false;
                }
                pitchingTab.teamId = teamId;
                pitchingTab.refresh();
            }
        }
    }

    @Override
    public void onPitcherSelected(MemberInfoResponse.Order order) {
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 5) {
            if (fragments.size() > 3) {
                final PitchingTab pitchingTab = (PitchingTab) fragments.get(3);
                pitchingTab.loaded = false;
                if (order != null) {
                    pitchingTab.contentView.setVisibility(View.VISIBLE);
                    pitchingTab.emptyView.setVisibility(View.GONE);
                    // Follow mode is the inverse of the batter flag: a selected order with batter
                    // "1" pins the tab, any other value keeps it following.
                    pitchingTab.followCurrent = !(order.getBatter() != null && order.getBatter().equals("1"));
                    try {
                        pitchingTab.teamId = order.getTeamId();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    pitchingTab.refresh();
                }
            }
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Refreshes only the score, stats and inning tabs, and only when more than five fragments
     * exist; the pitching and batting tabs refresh through their own listeners.
     */
    public final void refreshTabs() {
        if (fragments.size() > 5) {
            ((ScoreTab) fragments.get(0)).refresh();
            ((StatsTab) fragments.get(1)).refresh();
            ((InningTab) fragments.get(2)).refresh();
        }
    }

    /**
     * Hidden views add an empty string, so with textOne "A", textTwo hidden, textThree "B",
     * textFour "C" and textFive "D" the title is "A B", the localized "and", then "CD"; the same
     * screen name, title and buffer go to four tracking calls.
     */
    public final void trackLiveScreen() {
        String title = getVisibleText(textOne) + " " + getVisibleText(textTwo) + getVisibleText(textThree) + " "
                + activity.getString(R.string.real_time_tv_and) + " " + getVisibleText(textFour) + getVisibleText(textFive);
        TrackingHelper.trackScreen("\u4e2d\u7d99", title,
                CustomDimensionParams.getBuffer("\u30e9\u30a4\u30d6\u4e2d\u7d99", "",
                "\u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403"));
        EventLogger.logScreen("\u4e2d\u7d99", title,
                CustomDimensionParams.getBuffer("\u30e9\u30a4\u30d6\u4e2d\u7d99", "",
                "\u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403"));
        ScreenAnalytics.trackScreen("\u4e2d\u7d99", title,
                CustomDimensionParams.getBuffer("\u30e9\u30a4\u30d6\u4e2d\u7d99", "",
                "\u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403"),
                "\u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403");
        ScreenAnalytics.trackActivityScreen(activity, "\u4e2d\u7d99", title);
    }

    public final String getVisibleText(TextView view) {
        if (view.getVisibility() == View.VISIBLE) {
            return view.getText().toString();
        }
        return "";
    }

    /**
     * On ACTION_UP the click is performed and the channel's event is logged; returning false
     * leaves the event unconsumed, so the view keeps handling its own touch. The other three
     * channel handlers work the same way with their own tags.
     */
    public boolean onChannel4Touch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            AnalyticsTracker.trackEvent("movie_live",
                                        "event102",
                                        "s.eVar94",
                                        channel4Tag);
        }
        return false;
    }

    public boolean onChannel3Touch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            AnalyticsTracker.trackEvent("movie_live",
                                        "event102",
                                        "s.eVar94",
                                        channel3Tag);
        }
        return false;
    }

    public boolean onChannel1Touch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            AnalyticsTracker.trackEvent("movie_live",
                                        "event102",
                                        "s.eVar94",
                                        channel1Tag);
        }
        return false;
    }

    public boolean onChannel2Touch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            AnalyticsTracker.trackEvent("movie_live",
                    "event102",
                    "s.eVar94",
                    channel2Tag);
        }
        return false;
    }

    /**
     * Serves pages straight from the presenter's shared fragment list and builds each tab view
     * from presenter.tabTitles; the behavior value 0 given to the super constructor selects the
     * user-visible-hint mode.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

        public List<Fragment> fragments;
        public final RealTimePresenter presenter;
        public Context context;

        public TabPagerAdapter(
                final RealTimePresenter presenter, final Context context, final FragmentManager fm, final List<Fragment> fragments) {
            super(fm, 0);
            this.presenter = presenter;
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // Fragment states are not kept in the saved bundle
        @Override
        public Parcelable saveState() {
            // The super call can return null when nothing needs saving, so an empty bundle is used
            // instead; setting the "states" entry to null drops the per-fragment states that
            // FragmentStatePagerAdapter stores under that key while keeping the rest.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelableArray("states", null);
            return bundle;
        }

        @Override
        public View getCustomTabView(final ViewGroup parent, final int position) {
            // The title comes from tabTitles by position, so that list needs at least as many
            // entries as there are fragments.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_real_time, parent, false);
            ((AutoFitTextView) view.findViewById(R.id.mTvTitle)).setText(presenter.tabTitles.get(position));
            return view;
        }

        @Override
        public void tabSelected(final View view) {
            final AutoFitTextView textView = view.findViewById(R.id.mTvTitle);
            textView.setTextColor(ContextCompat.getColor(context, R.color.real_time_tab_selected));
            // A screen view is tracked for every selected page except 5, judged by the pager's
            // current item rather than by the tab view passed in.
            if (presenter.viewPager != null && presenter.viewPager.getCurrentItem() != 5) {
                AnalyticsTracker.trackScreenView(presenter.activity, presenter.activity.getWindow().getDecorView().getRootView());
            }
        }

        @Override
        public void tabUnselected(final View view) {
            final AutoFitTextView textView = view.findViewById(R.id.mTvTitle);
            textView.setTextColor(ContextCompat.getColor(context, R.color.real_time_tab_unselected));
        }
    }

    /**
     * Game list entries, each a GameInfo or a GameListItem, read by onItemSelected.
     */
    public final List<Object> items = new ArrayList<>();

    /**
     * Type 2 asks for status-two game info and the table score; any other type refreshes the first
     * three tabs, then asks for live score data and status-three game info, each callback holding
     * this presenter.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (gameType == 2) {
                ApiClient.getService().fetchGameInfoStatusTwo(new GameInfoStatusTwoCallback(RealTimePresenter.this));
                fetchTableScore();
            } else {
                refreshTabs();
                ApiClient.getApiXmlService().fetchLiveDataScore(new LiveDataScoreCallback(RealTimePresenter.this));
                ApiClient.getService().fetchGameInfoStatusThree(new GameInfoStatusThreeCallback(RealTimePresenter.this));
            }
        }
    };

    /**
     * A null local id is sent as an empty string; on success the response is ignored if the
     * activity is finishing or has no info entries.
     */
    public final void fetchTableScore() {
        ApiClient.getService().fetchTableScoreStatusTwo(gameInfo.getLocalId() == null ? "" : gameInfo.getLocalId(), new ApiCallback() {
            @Override
            public void success(final Object object, final Response response) {
                final LiveDataScoreStatusTwoResponse scoreResponse = (LiveDataScoreStatusTwoResponse) object;
                if (!activity.isFinishing() && scoreResponse != null && scoreResponse.getResult() != null && scoreResponse.getResult().getInfo() != null && scoreResponse.getResult().getInfo().size() > 0) {
                    for (final LiveDataScoreStatusTwoResponse.Info info : scoreResponse.getResult().getInfo()) {
                        // The first info whose game id matches the current game fills the board
                        // and clears its video listener; if that game is in state "3" in
                        // gameInfos, the global game state is set to "3" first.
                        if (info.getGameId() != null && gameInfo != null && gameInfo.getGameId() != null && info.getGameId().equals(gameInfo.getGameId())) {
                            for (int i = 0; i < gameInfos.size(); i++) {
                                if (gameInfos.get(i).getGameId().equals(gameInfo.getGameId())) {
                                    if (gameInfos.get(i).getGameState().equals("3")) {
                                        AppConfig.getInstance().setGameState("3");
                                    }
                                }
                            }
                            scoreBoard.setDataForRealTimeStatusTwo(info);
                            scoreBoard.getState().listener = null;
                            break;
                        }
                    }
                }
            }

            @Override
            public void failure(final RetrofitError error, final ApiError apiError) {
                // Failures are only logged; String.valueOf turns a null message into "null".
                Log.e(TAG, String.valueOf(error.getMessage()));

            }
        });
    }

    /**
     * gameInfos is searched by fetchTableScore, and pendingGameInfos by hasLiveGame.
     */
    public List<GameInfoStatusResponse.GameInfo> gameInfos = new ArrayList<>();
    public List<GameInfoStatusResponse.GameInfo> pendingGameInfos = new ArrayList<>();

    /**
     * Returns true at the first pending entry for the current game in state "3", setting the
     * global game state to "3" as a side effect; a null gameInfo or empty list gives false.
     */
    public static boolean hasLiveGame(final RealTimePresenter presenter) {
        for (final GameInfoStatusResponse.GameInfo info : presenter.pendingGameInfos) {
            if (presenter.gameInfo != null && info.getGameId().equals(presenter.gameInfo.getGameId())) {
                if (info.getGameState().equals("3")) {
                    AppConfig.getInstance().setGameState("3");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan returning true on the first id match; an empty list gives false.
     */
    public final boolean containsGame(final List<GameInfoStatusResponse.GameInfo> gameInfos, final String gameId) {
        for (GameInfoStatusResponse.GameInfo info : gameInfos) {
            if (info.getGameId().equals(gameId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invalid items are ignored; a valid one logs a highlight event with the id plus "_android",
     * then opens the popup player single-top with no captions and the video-fullscreen setting.
     */
    public final VideoSelectionListener videoSelectionListener = new VideoSelectionListener() {
        @Override
        public void onVideoSelected(VideoSelection.Item item) {

            if (item.isValid()) {
                final String idVideo = item.video.id;
                AnalyticsTracker.trackEvent(
                        "movie_highlight",
                        "event103",
                        "s.eVar94",
                        idVideo + "_android");

                boolean isFullscreen = AppConfig.getInstance().getSettings().isFullscreenOnlyVideo();
                Intent intent = PopupVideoPlayerActivity.createIntent(RealTimePresenter.this.activity, isFullscreen, PopupVideo.builder()
                        .idVideo(idVideo)
                        .caption(null)
                        .subCaption(null)
                        .build());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                RealTimePresenter.this.activity.startActivity(intent);
            }
        }
    };

    /**
     * Declared as an inner class so it can read and write the presenter's scoreBoard,
     * scoreResponse and lastAction.
     */
    public class AdActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            lastAction = intent.getAction();
            // An ad start hides the board's ad and disables its state; any action other than start
            // or complete changes nothing but lastAction.
            if (lastAction.equals("DID_START_AD_ACTION")) {
                AdController.setAdVisible(scoreBoard, false);
                scoreBoard.getState().setEnabled(false);

            } else if (lastAction.equals("DID_COMPLETE_AD_ACTION")) {
                // When the current game is in state "3" the method returns early, so the ad stays
                // hidden and the board stays disabled.
                if (hasLiveGame(RealTimePresenter.this)) {
                    return;
                }
                // Without score data the board is re-enabled with no video listener; with it the
                // board is repainted and highlight selection goes to videoSelectionListener.
                if (scoreResponse != null) {
                    scoreBoard.setDataForRealTimeStatusThree(scoreResponse);
                    scoreBoard.getState().listener = videoSelectionListener;

                } else {
                    scoreBoard.getState().listener = null;
                }
                AdController.setAdVisible(scoreBoard, true);
                scoreBoard.getState().setEnabled(true);
            }
        }
    }
}
