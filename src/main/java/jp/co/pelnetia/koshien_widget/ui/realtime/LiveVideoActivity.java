/*
 * Runs the live video screen for one special event: it plays the event's stream, optionally lists
 * other live items, refreshes on a timer and logs content analytics. Almost all state lives in a
 * LiveVideoController2 built in onCreate. Every other override except onStop and
 * dispatchTouchEvent reads that controller, so they rely on onCreate having run. onResume starts a
 * ten-second refresh timer and the session timer, onPause stops both, and onDestroy releases
 * auto-sliding and any timer still set. A back press leaves fullscreen before it closes the
 * activity.
 */
package jp.co.pelnetia.koshien_widget.ui.realtime;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.InningListAdapter;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autoslide.AutoSlideController;

import callback.AutoSlideCallback;

import click.ShareClickListener;

import com.fenberex.R;

import java.util.ArrayList;
import java.util.Timer;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.service.core.ApiClient;
import jp.co.pelnetia.koshien_widget.service.response.SpecialEventResponse;
import jp.co.garriren.fenberex.legacy.utils.SessionTimer;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;

import livevideo.LiveVideoController;
import livevideo.LiveVideoTimerTask;
import livevideo.SpecialEventCallback;

import logging.DebugLog;

import orientation.PlayerOrientation;

import player.OrientationMode;
import player.PlayerController;

import util.AnalyticsTracker;
import util.ScreenUtils;

import videohelper.LockedVideoHelper;
import videohelper.SensorVideoHelper;

public class LiveVideoActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Created in onCreate; the controller owns the views, player, timers and event data that the
     * rest of this class touches.
     */
    public LiveVideoController2 controller;
    /**
     * In fullscreen, back only switches the player to portrait; otherwise it finishes the
     * controller's activity.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            LiveVideoController liveController = LiveVideoActivity.this.controller;
            if (liveController.orientationController.isFullscreen()) {
                liveController.orientationController.setOrientation(PlayerOrientation.Portrait);
            } else {
                liveController.activity.finish();
            }
        }
    };

    /**
     * Hides the soft keyboard when a touch is released outside the EditText that had focus, while
     * still letting the touch be dispatched normally first.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Get touch location in current focus view
        View currentFocus = getCurrentFocus();
        // Focus is captured before dispatch and checked again afterwards, because the dispatched
        // touch may move or clear focus; the bounds test then uses the view focused after
        // dispatch.
        boolean ret = super.dispatchTouchEvent(event);
        if (currentFocus instanceof EditText && getCurrentFocus() != null) {
            View view = getCurrentFocus();

            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Raw screen coordinates are shifted into the view's parent space. For a view at
            // screen x 100 with left 20 and right 220, a raw x of 400 gives 400 + 20 - 100 = 320,
            // which is past right, so the keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];

            // Only ACTION_UP counts, so the keyboard is hidden on release, never on press or move.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y > view.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LiveVideoController liveController = this.controller;
        // request 100 returning makes the share button clickable again
        if (requestCode == 100) {
            View shareRippleLayout = liveController.shareRippleLayout;
            if (shareRippleLayout != null) {
                shareRippleLayout.setClickable(true);
            }
        }
    }

    /**
     * Forwards the new configuration to the controller's player, the same call onCreate makes once
     * with the starting configuration.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LiveVideoController liveController = this.controller;
        liveController.player.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        liveController.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OrientationMode lockedOrientation = OrientationMode.LockedOrientation;
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this.backPressedCallback);
        // True selects LockedOrientation; false or a missing extra gives SensorRotation, which
        // also decides the video helper below.
        OrientationMode orientationMode = getIntent().getBooleanExtra("is_available_to_play_in_fullscreen", false)
                ? lockedOrientation : OrientationMode.SensorRotation;
        LiveVideoController2 liveController = new LiveVideoController2(this, orientationMode);
        this.controller = liveController;
        liveController.activity.setContentView(R.layout.activity_live_video);
        DebugLog.log("=>" + liveController.orientationMode);
        // LockedVideoHelper is used for the locked mode and SensorVideoHelper for every other
        // mode; both share the same player and orientation controller.
        if (liveController.orientationMode == lockedOrientation) {
            liveController.videoHelper = new LockedVideoHelper(liveController.activity, liveController.player,
                    liveController.orientationController);
        } else {
            liveController.videoHelper = new SensorVideoHelper(liveController.activity, liveController.player,
                    liveController.orientationController);
        }
        Intent intent = liveController.activity.getIntent();
        // This flag decides both whether the list is visible and whether its adapter and data
        // fetch are set up at all; a missing extra means no list.
        liveController.hasNowOnLiveList = intent.getBooleanExtra("key_code_has_now_on_live_list", false);
        liveController.videoLayout = (RelativeLayout) liveController.activity.findViewById(R.id.layout_video_view);
        liveController.toolbar = (Toolbar) liveController.activity.findViewById(R.id.toolbar);
        liveController.titleView = (TextView) liveController.activity.findViewById(R.id.mTvTitle);
        liveController.descriptionView = (TextView) liveController.activity.findViewById(R.id.mTvDescription);
        liveController.homeImage = (ImageView) liveController.activity.findViewById(R.id.mImgHome);
        liveController.shareImage = (ImageView) liveController.activity.findViewById(R.id.mImgShare);
        liveController.shareRippleLayout = (FrameLayout) liveController.activity.findViewById(R.id.mRippleLayoutShare);
        liveController.homeRippleLayout = (FrameLayout) liveController.activity.findViewById(R.id.mRippleLayoutHome);
        RecyclerView recyclerView = (RecyclerView) liveController.activity.findViewById(R.id.mRecyclerView);
        liveController.recyclerView = recyclerView;
        if (liveController.hasNowOnLiveList) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        if (liveController.hasNowOnLiveList) {
            Context applicationContext = liveController.activity.getApplicationContext();
            ArrayList liveList = liveController.liveList;
            androidx.activity.result.b_2 itemCallback = new androidx.activity.result.b_2(liveController, 21);
            liveController.liveListAdapter = new InningListAdapter(applicationContext, liveList, itemCallback);
            LinearLayoutManager manager = new LinearLayoutManager(liveController.activity.getApplicationContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            liveController.recyclerView.setLayoutManager(manager);
            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its size,
            // and a null item animator turns off change animations.
            liveController.recyclerView.setHasFixedSize(true);
            liveController.recyclerView.setAdapter(liveController.liveListAdapter);
            liveController.recyclerView.setItemAnimator(null);
            // The list is filled asynchronously: the request is enqueued and SpecialEventCallback
            // receives the response along with the controller.
            ApiClient.getService().fetchGameInfoStatusTwo().enqueue(new SpecialEventCallback(liveController));
        }
        SpecialEventResponse specialEvent = (SpecialEventResponse) intent.getParcelableExtra("key_code_live_video_special_event");
        liveController.specialEvent = specialEvent;
        VideoPlayerParams params = new VideoPlayerParams();
        // The movie id gets an "_android" suffix, so "m123" becomes "m123_android"; with no event
        // or an empty id that field is left unset.
        if (specialEvent != null && !TextUtils.isEmpty(specialEvent.getMovieId())) {
            params.e = specialEvent.getMovieId() + "_android";
        }
        params.k = AppContext.getInstance().getVideoPlayerKey();
        params.g = true;
        params.o = true;
        // The params are stored on the activity's own intent under EXTRA_PLAYER_PARAM before
        // player.prepare() is called.
        liveController.activity.getIntent().putExtra("EXTRA_PLAYER_PARAM", params);
        liveController.player.prepare();
        liveController.activity.setSupportActionBar(liveController.toolbar);
        SpecialEventResponse event = liveController.specialEvent;
        // Title and description are set only when the event and the matching text exist; otherwise
        // the layout's default text stays.
        if (event != null && event.getLiveName() != null) {
            liveController.titleView.setText(event.getLiveName());
            liveController.player.title = event.getLiveName();
        }
        if (liveController.specialEvent != null && liveController.specialEvent.getDescription() != null) {
            liveController.descriptionView.setText(liveController.specialEvent.getDescription());
        }
        // Video height keeps a 420:750 ratio to screen width, and multiplying before dividing
        // keeps integer precision: 1080 * 420 / 750 = 604.
        liveController.videoLayout.getLayoutParams().height = ScreenUtils.getScreenWidth(liveController.activity) * 420 / 750;
        liveController.homeImage.setOnClickListener(liveController);
        liveController.shareImage.setOnClickListener(liveController);
        liveController.homeRippleLayout.setOnClickListener(new ShareClickListener(liveController, 7));
        liveController.shareRippleLayout.setOnClickListener(new c_2(liveController, 9));
        // Auto-sliding starts here with an AutoSlideCallback and is released in onDestroy if it
        // was created.
        liveController.autoSlideController = new AutoSlideController(liveController.activity);
        liveController.autoSlideController.setCallback(new AutoSlideCallback());
        liveController.autoSlideController.start();
        // Content is logged only when an event was passed; onRestart repeats the same two calls
        // when the screen returns from being stopped.
        if (liveController.specialEvent != null) {
            AnalyticsTracker.trackContent("\u4e2d\u7d99", liveController.specialEvent.getLiveName(),
                    "\u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403");
            AnalyticsTracker.logContent(liveController.activity, "\u4e2d\u7d99", liveController.specialEvent.getLiveName());
        }
        // The starting configuration is passed to the player once so it begins in the current
        // orientation.
        Configuration configuration = liveController.activity.getResources().getConfiguration();
        liveController.player.onConfigurationChanged(configuration);
        DisplayMetrics metrics = new DisplayMetrics();
        liveController.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public final void onDestroy() {
        LiveVideoController liveController = this.controller;
        AutoSlideController autoSlideController = liveController.autoSlideController;
        if (autoSlideController != null) {
            autoSlideController.release();
        }
        DebugLog.log("onDestroy: ");
        // The timer is cancelled and cleared here as in onPause, and the handler's pending
        // refreshRunnable is removed so it does not run after destruction.
        Timer refreshTimer = liveController.refreshTimer;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            liveController.refreshTimer = null;
            liveController.handler.removeCallbacks(liveController.refreshRunnable);
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LiveVideoController liveController = this.controller;
        liveController.player.onPause();
        DebugLog.log("onPause: ");
        // Cancelling and clearing the timer lets onResume create a fresh one, since a cancelled
        // java.util.Timer cannot schedule again.
        Timer refreshTimer = liveController.refreshTimer;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            liveController.refreshTimer = null;
            liveController.handler.removeCallbacks(liveController.refreshRunnable);
        }
        // The session timer is paused rather than released, so onResume can set it running again.
        SessionTimer sessionTimer = liveController.sessionTimer;
        if (sessionTimer != null) {
            sessionTimer.setRunning(false);
        }
    }

    /**
     * onRestart runs only after onStop, not on first launch, so this re-logs the content view each
     * time the user returns to the screen.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        LiveVideoController liveController = this.controller;
        if (liveController.specialEvent != null) {
            AnalyticsTracker.trackContent("\u4e2d\u7d99", liveController.specialEvent.getLiveName(),
                    "\u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403");
            AnalyticsTracker.logContent(liveController.activity, "\u4e2d\u7d99", liveController.specialEvent.getLiveName());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        LiveVideoController2 liveController = this.controller;
        liveController.player.onResume();
        DebugLog.log("onResume: ");
        // Only one refresh timer exists at a time: it is created only when none is set, and its
        // LiveVideoTimerTask first runs 10 s after resume and then every 10 s.
        if (liveController.refreshTimer == null) {
            liveController.refreshTimer = new Timer();
            liveController.refreshTimer.schedule(new LiveVideoTimerTask(liveController), 10000L, 10000L);
        }
        AppContext.getInstance().setCurrentScreen(LiveVideoController.screenTag);
        SessionTimer sessionTimer = liveController.sessionTimer;
        if (sessionTimer != null) {
            sessionTimer.setRunning(true);
        }
        // Playback restarts only when the player's shouldResume flag is set.
        PlayerController player = liveController.player;
        if (player.shouldResume) {
            player.resumePlayback();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        DebugLog.log("onStop: ");
    }
}
