/*
 * Shows the detail screen for one movie passed in as a parcelable extra. A MovieDetailController
 * holds the screen's state: views, player, banner slider, refresh layout and analytics. onCreate
 * picks an orientation mode from an intent flag and builds the controller. It sets the layout, and
 * only when the movie and its date are present does it bind the texts, header buttons, refresh
 * listener, banner slider and player parameters, then load data. The lifecycle callbacks pass
 * resume, pause, restart, configuration and destroy events on to the controller's player and
 * slider. System back presses go to controller.close(false).
 */
package jp.co.pelnetia.koshien_widget.ui.movie.moviedetailshook;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenberex.R;

import banner.BannerModule;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.service.response.MovieResponse;
import jp.co.pelnetia.koshien_widget.widget.MySwipeRefreshLayout;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;

import refresh.RefreshListener;

import listener.CloseClickListener;
import listener.ShareClickListener;

import slider.AutoSlideController;

import analytics.AnalyticsConstants;

import player.OrientationMode;
import player.PlayerController;

import moviedetail.MovieDetailController;

public class MovieDetailShookActivity extends AppCompatActivity
{
    public static final int DEFAULT_INDEX              = 0;
    /**
     * Created enabled, so once registered it takes every back press in place of the default
     * finish.
     */
    public final BackPressedHandler backPressedCallback = new BackPressedHandler();
    public MovieDetailController controller;

    class BackPressedHandler extends OnBackPressedCallback
    {
        BackPressedHandler()
        {
            super(true);
        }

        @Override
        public void handleOnBackPressed()
        {
            // controller is assigned later in onCreate; this only runs on a later back press.
            controller.close(false);
        }
    }

    // region### ライフサイクルメソッド
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered before the controller exists; the handler reads controller only when it is
        // invoked.
        getOnBackPressedDispatcher().addCallback(backPressedCallback);

        final OrientationMode orientationMode;
        final Boolean         isFullscreen =
                getIntent().getBooleanExtra("is_available_to_play_in_fullscreen", false);

        // When the flag is true the orientation is locked. When it is false, or the extra is
        // missing, the orientation follows the sensor.
        if (isFullscreen)
        {
            orientationMode = OrientationMode.LockedOrientation;
        }
        else
        {
            orientationMode = OrientationMode.SensorRotation;
        }

        controller = new MovieDetailController(this, orientationMode);
        controller.activity.setContentView(R.layout.activity_media_shook);
        if (controller.activity.getIntent().getExtras() != null)
        {
            MovieResponse movie = (MovieResponse) controller.activity.getIntent().getExtras()
                    .getParcelable("key_put_extra_movie_response");
            controller.movie = movie;
            // If the movie or its date is missing, nothing below is bound. The null checks in
            // onPause and onDestroy cover the refresh layout and slider that stay unset in that
            // case.
            if (movie != null && movie.getDate() != null)
            {
                controller.swipeRefreshLayout = (MySwipeRefreshLayout) controller.activity.findViewById(R.id.swipeRefreshLayout);
                controller.swipeRefreshLayout.setColorSchemeColors(-65536, -16711936, -16776961, -256);
                controller.detailLayout = (LinearLayout) controller.activity.findViewById(R.id.llVideoShookDetail);
                TextView txtView         = (TextView) controller.activity.findViewById(R.id.mTvTxt);
                TextView titleView       = (TextView) controller.activity.findViewById(R.id.tvTitleName);
                TextView descriptionView = (TextView) controller.activity.findViewById(R.id.mTvDesCrip);
                TextView headlineView    = (TextView) controller.activity.findViewById(R.id.mTvHead);
                TextView bodyView        = (TextView) controller.activity.findViewById(R.id.mTvBody);
                // Null fields are shown as empty text.
                txtView.setText(controller.movie.getTxt() == null ? "" : controller.movie.getTxt());
                titleView.setText(controller.movie.getTitle() == null ? "" : controller.movie.getTitle());
                // The description has both "<br />" and "<br>" replaced with newlines and is
                // appended after a single space. The headline below only replaces "<br />", while
                // the body replaces both forms.
                descriptionView.setText(controller.movie.getDescription() == null ? ""
                        : d_2.a(" ").append(controller.movie.getDescription().replace("<br />", "\n").replace("<br>", "\n"))
                        .toString());
                headlineView.setText(controller.movie.getHeadline() == null ? "" : controller.movie.getHeadline().replace("<br />", "\n"));
                bodyView.setText(controller.movie.getBody() != null ? controller.movie.getBody().replace("<br />", "\n").replace("<br>", "\n") : "");
                // The share text is stored only when text, title and mobile URL are all present.
                // It is the formatted string resource filled with text and title, then "-" and the
                // URL. Otherwise the value already saved under that key is left as it was.
                if (controller.movie.getTxt() != null && controller.movie.getTitle() != null && controller.movie.getPageUrlMobile() != null)
                {
                    String shareText = String.format(controller.activity.getString(R.string.content_share_sns), controller.movie.getTxt(), controller.movie.getTitle())
                            + "-" + controller.movie.getPageUrlMobile();
                    AppContext.getInstance().preferences.edit().putString("KEY_VALUE_CONTENT_SHARE_SNS", shareText).apply();
                }
                controller.header = controller.activity.findViewById(R.id.header);
                ((TextView) controller.header.findViewById(R.id.header_title)).setText(controller.movie.getTitle());
                controller.header.findViewById(R.id.btn_back).setOnClickListener(new androidx.navigation.c_2(controller, 5));
                controller.header.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(controller, 6));
                controller.header.findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(controller, 4));
                controller.banner = controller.activity.findViewById(R.id.banner);
                controller.swipeRefreshLayout.setOnRefreshListener(new RefreshListener(controller, 1));
                AppCompatActivity activity = controller.activity;
                controller.slideController = new AutoSlideController(activity);
                controller.slideController.attach(new BannerModule());
                controller.slideController.start();
                // The movie id and the player key from AppContext go into the params. These are
                // put on the intent before player.setup() and loadData() run.
                VideoPlayerParams params = new VideoPlayerParams();
                params.e = controller.movie.getMovieIdShook();
                params.k = AppContext.getInstance().getPlayerKey();
                params.g = true;
                params.o = true;
                controller.activity.getIntent().putExtra("EXTRA_PLAYER_PARAM", params);
                controller.player.setup();
                controller.loadData();
                // The player title uses the movie title, then the caption; if both are null it is
                // left unchanged.
                if (controller.movie.getTitle() != null)
                {
                    controller.player.title = controller.movie.getTitle();
                }
                else if (controller.movie.getCaption() != null)
                {
                    controller.player.title = controller.movie.getCaption();
                }
                // Passes the current configuration to the player once, so it matches the
                // orientation at start before any change events arrive.
                Configuration configuration = controller.activity.getResources().getConfiguration();
                controller.player.onConfigurationChanged(configuration);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; any result for request 100 re-enables the share
        // button.
        if (requestCode == 100)
        {
            controller.header.findViewById(R.id.btn_share).setEnabled(true);
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        controller.player.resume();
        PlayerController player = controller.player;
        // Playback restarts here only when the player has flagged a resume request.
        if (player.resumeRequested)
        {
            player.resumePlayback();
        }
        controller.analytics.tracker.send(AnalyticsConstants.Screen.MOVIE_DETAIL);
    }

    @Override
    public final void onRestart()
    {
        super.onRestart();
        // Data is loaded again whenever the activity comes back from being stopped.
        controller.loadData();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        controller.player.pause();
        // Zero for both animations turns off the transition for this pause.
        controller.activity.overridePendingTransition(0, 0);
        SwipeRefreshLayout refreshLayout = controller.swipeRefreshLayout;
        if (refreshLayout != null)
        {
            // Stops any refresh spinner and clears cached drawing and animation so the layout does
            // not keep them across the pause.
            refreshLayout.setRefreshing(false);
            controller.swipeRefreshLayout.destroyDrawingCache();
            controller.swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public final void onDestroy()
    {
        // The slider exists only if the movie was bound in onCreate, hence the null check.
        AutoSlideController slideController = controller.slideController;
        if (slideController != null)
        {
            slideController.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        controller.player.onConfigurationChanged(newConfig);
    }
    // endregion
}
