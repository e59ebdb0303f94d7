/*
 * Shows one movie's detail screen with its player, a related-movie list, a sliding panel and a
 * share button. onCreate creates the presenter, which then holds every view, the movie data and
 * the player controller, so the listeners and lifecycle callbacks all work on that one shared
 * state. Full setup runs only when the intent carries a movie response with a date. It wires the
 * header buttons, list, refresh and scroll listeners, starts auto slide, places player params in
 * the intent before player setup, and builds the player title from the movie kind. Later callbacks
 * forward to the player controller or reload through the presenter.
 */
package jp.co.pelnetia.koshien_widget.ui.movie.moviedetailvideo;

import moviedetail.MovieDetailAdapter;
import moviedetail.MovieDetailVideoPresenter;
import moviedetail.AutoSlideListener;
import moviedetail.GlobalLayoutListener;
import moviedetail.MovieTitleFormatter;
import moviedetail.RecyclerScrollListener;
import moviedetail.SlidingPanelListener;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.core.state.a_2;
import androidx.navigation.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenberex.R;

import refresh.RefreshListener;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.service.response.MovieResponse;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;

import util.DisplayUtil;

import listener.BackClickListener;
import listener.CloseClickListener;
import autoslide.AutoSlideController;

import analytics.AnalyticsConstants;

import player.OrientationMode;
import player.PlayerController;

// --------------------------------------------------------------------------------
/// 動画詳細
// --------------------------------------------------------------------------------
public class MovieDetailVideoActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Created in onCreate and read by every other callback, so none of them may run before
     * onCreate.
     */
    public MovieDetailVideoPresenter presenter;
    /**
     * Enabled from construction, so system back goes to presenter.navigateBack(false) and not to
     * the default finish.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            presenter.navigateBack(false);
        }
    };

    // --------------------------------------------------------------------------------
    /// override
    // --------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100 re-enables the header share button, whatever resultCode or
        // data holds.
        if (requestCode == 100) {
            presenter.header.findViewById(R.id.btn_share).setEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same call is made at the end of onCreate with the current configuration, so the
        // player sees one path for the start state and for later changes.
        presenter.playerController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the back callback is active even when the setup below is skipped.
        getOnBackPressedDispatcher().addCallback(this.backPressedCallback);
        // A missing extra reads as false, which selects SensorRotation; true selects
        // LockedOrientation.
        boolean availableFullScreen = getIntent().getBooleanExtra(
                "is_available_to_play_in_fullscreen", false);
        OrientationMode orientationMode = availableFullScreen ? OrientationMode.LockedOrientation :
                OrientationMode.SensorRotation;
        presenter = new MovieDetailVideoPresenter(this, orientationMode);
        // The layout must be inflated before the findViewById calls below.
        presenter.activity.setContentView(R.layout.activity_media_detail);
        if (presenter.activity.getIntent().getExtras() != null) {
            presenter.movieResponse = presenter.activity.getIntent().getExtras().getParcelable("key_put_extra_movie_response");
            presenter.movieId = presenter.activity.getIntent().getExtras().getString("key_put_extra_movie_id");
            MovieResponse movieResponse = presenter.movieResponse;
            // Without a response or its date, the rest is skipped, and views, adapter and auto
            // slide stay unset.
            if (movieResponse != null && movieResponse.getDate() != null) {
                // An explicit movie id extra wins; the response's own id is only a fallback.
                if (presenter.movieId == null) {
                    presenter.movieId = presenter.movieResponse.getMovieId();
                }
                // 画面幅に対する 16:9 の高さ
                presenter.videoHeight = DisplayUtil.getScreenWidth(presenter.activity) * 9 / 16;
                presenter.swipeRefreshLayout = presenter.activity.findViewById(R.id.swipeRefreshLayout);
                presenter.swipeRefreshLayout.setColorSchemeColors(-65536, -16711936, -16776961, -256);
                // Share text is stored only when text, title and mobile URL are all present; for a
                // formatted string "S" and URL "U" the stored value is "S-U", replacing any
                // earlier value.
                if (presenter.movieResponse.getTxt() != null && presenter.movieResponse.getTitle() != null
                        && presenter.movieResponse.getPageUrlMobile() != null) {
                    String shareText = String.format(presenter.activity.getString(R.string.content_share_sns),
                            presenter.movieResponse.getTxt(), presenter.movieResponse.getTitle())
                            + "-" + presenter.movieResponse.getPageUrlMobile();
                    // apply() commits the preference edit asynchronously, so this does not block
                    // onCreate.
                    AppContext.getInstance().preferences.edit().putString("KEY_VALUE_CONTENT_SHARE_SNS", shareText).apply();
                }
                presenter.header = presenter.activity.findViewById(R.id.header);
                presenter.banner = presenter.activity.findViewById(R.id.banner);
                ((TextView) presenter.header.findViewById(R.id.header_title)).setText(MovieTitleFormatter.format(presenter.movieResponse));
                presenter.recyclerView = presenter.activity.findViewById(R.id.mRecyclerView);
                presenter.slidingUpPanelLayout = presenter.activity.findViewById(R.id.mSlidingUpPanelLayout);
                // Each header listener receives the presenter, so its actions read and change the
                // same state as this activity.
                presenter.header.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(presenter, 7));
                presenter.header.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(presenter, 5));
                presenter.header.findViewById(R.id.btn_share).setOnClickListener(new c_2(presenter, 6));
                // Tells the RecyclerView that adapter changes do not change its own size.
                presenter.recyclerView.setHasFixedSize(true);
                presenter.recyclerView.setLayoutManager(new LinearLayoutManager(presenter.activity));
                // The adapter is handed the presenter's movieList object.
                presenter.adapter = new MovieDetailAdapter(presenter.activity, presenter.movieList, new a_2(presenter, 23));
                presenter.recyclerView.setAdapter(presenter.adapter);
                // Fires on each layout pass of the sliding panel, not just once.
                presenter.slidingUpPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(presenter));
                // Called only after the adapter is attached to the list.
                presenter.loadData();
                presenter.swipeRefreshLayout.setOnRefreshListener(new RefreshListener(presenter, 4));
                presenter.recyclerView.addOnScrollListener(new RecyclerScrollListener(presenter));
                if (presenter.recyclerView != null) {
                    presenter.recyclerView.addOnScrollListener(new SlidingPanelListener(presenter));
                }
                // Started here and stopped in onDestroy. It exists only when this branch ran.
                presenter.autoSlideController = new AutoSlideController(presenter.activity);
                presenter.autoSlideController.setListener(new AutoSlideListener());
                presenter.autoSlideController.start();
                // The params are put in the intent under EXTRA_PLAYER_PARAM before
                // playerController.setup() runs.
                VideoPlayerParams params = new VideoPlayerParams();
                params.e = presenter.movieId;
                params.k = AppContext.getInstance().getUserToken();
                params.g = true;
                params.o = true;
                presenter.activity.getIntent().putExtra("EXTRA_PLAYER_PARAM", params);
                presenter.playerController.setup();
                presenter.reload();

                // プレイヤーのタイトルを種別ごとに組み立てる
                String topTeamName = presenter.movieResponse.getTTeamName() != null
                        ? " " + presenter.movieResponse.getTTeamName() : "";
                // The fallback title is title, then caption, then "".
                String topArea = presenter.movieResponse.getTArea() != null
                        ? "(" + presenter.movieResponse.getTArea() + ")" : "";
                String bottomTeamName = presenter.movieResponse.getBTeamName() != null
                        ? presenter.movieResponse.getBTeamName() : "";
                String bottomArea = presenter.movieResponse.getBArea() != null
                        ? "(" + presenter.movieResponse.getBArea() + ")" : "";
                String title = presenter.movieResponse.getTitle() == null
                        ? presenter.movieResponse.getCaption() == null ? "" : presenter.movieResponse.getCaption()
                        : presenter.movieResponse.getTitle();
                // getId() picks the title form. For "d" and "m", getTSide() must be non-null. When
                // TSide is "1" and the teams are A(X) and B(Y), the result is "A(X) - B(Y)".
                // Otherwise it is "B(Y) -  A(X)", with two spaces because topTeamName keeps its
                // leading space.
                switch (presenter.movieResponse.getId()) {
                    case "d":
                    case "m":
                        title = presenter.movieResponse.getTSide().equals("1")
                                ? (presenter.movieResponse.getTTeamName() != null ? presenter.movieResponse.getTTeamName() : "")
                                        + topArea + " - " + bottomTeamName + bottomArea
                                : bottomTeamName + bottomArea + " - " + topTeamName + topArea;
                        break;
                    case "o_special":
                        // "o_special" uses only the headline, and "o_moment" uses only the title,
                        // with no caption fallback. Other ids keep the fallback title.
                        title = presenter.movieResponse.getHeadline() != null ? presenter.movieResponse.getHeadline() : "";
                        break;
                    case "o_moment":
                        title = presenter.movieResponse.getTitle() != null ? presenter.movieResponse.getTitle() : "";
                        break;
                    default:
                        break;
                }
                // The title is set before the configuration is pushed, so the first layout of the
                // player already has it.
                presenter.playerController.title = title;
                Configuration configuration = presenter.activity.getResources().getConfiguration();
                presenter.playerController.onConfigurationChanged(configuration);
            }
        }
    }

    @Override
    public void onDestroy() {
        // 自動スライドを停止する
        if (presenter.autoSlideController != null) {
            // Null-guarded because the controller is created only when full setup ran. It is
            // stopped before super.onDestroy.
            presenter.autoSlideController.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // overridePendingTransition(0, 0) removes the transition animation when the screen is
        // left.
        presenter.playerController.onPause();
        presenter.activity.overridePendingTransition(0, 0);
        // Null-guarded because the layout is found only in full setup. Clearing the spinner and
        // animation keeps a pull-to-refresh from being shown stuck on return.
        if (presenter.swipeRefreshLayout != null) {
            presenter.swipeRefreshLayout.setRefreshing(false);
            presenter.swipeRefreshLayout.destroyDrawingCache();
            presenter.swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads when the screen comes back from stopped. onCreate does the same after player
        // setup.
        presenter.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.playerController.onResume();
        PlayerController playerController = presenter.playerController;
        // Playback resumes only when the controller's shouldResume flag is set.
        if (playerController.shouldResume) {
            playerController.resume();
        }
        // The screen view is logged on every resume, not just on first display.
        presenter.analytics.logger.logScreen(AnalyticsConstants.MovieDetailVideo.INSTANCE);
    }
}
