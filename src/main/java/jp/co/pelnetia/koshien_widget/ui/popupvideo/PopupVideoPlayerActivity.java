/*
 * Plays one PopupVideo handed over in the launching intent. createIntent packs the video and a
 * fullscreen flag, and onCreate reads them back. onCreate then builds a PopupVideoController,
 * binds its views, fills VideoPlayerParams, shows the captions, prepares the player and starts
 * auto-sliding. Later lifecycle calls forward pause, resume, layout and configuration changes to
 * that controller, and the overrides that use controller assume onCreate already set it.
 */
package jp.co.pelnetia.koshien_widget.ui.popupvideo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.AppContext;
import jp.co.pelnetia.koshien_widget.analytics.AnalyticsTracker;
import jp.co.pelnetia.koshien_widget.model.PopupVideo;
import jp.co.pelnetia.koshien_widget.player.OrientationMode;
import jp.co.pelnetia.koshien_widget.player.PlayerController;
import jp.co.pelnetia.koshien_widget.player.PlayerOrientation;
import jp.co.pelnetia.koshien_widget.player.VideoPlayerController;
import jp.co.pelnetia.koshien_widget.util.DebugLog;
import jp.co.pelnetia.koshien_widget.widget.AutoSlideController;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;

public class PopupVideoPlayerActivity extends AppCompatActivity {

    public PopupVideoController controller;
    /**
     * A back press in fullscreen drops to portrait and keeps the activity open; only outside
     * fullscreen does it finish.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            VideoPlayerController videoController = PopupVideoPlayerActivity.this.controller;
            if (videoController.orientationController.isFullscreen()) {
                videoController.orientationController.setOrientation(PlayerOrientation.Portrait);
            } else {
                videoController.activity.finish();
            }
        }
    };

    /**
     * The extra keys must match those read in onCreate. popupVideo is read back with
     * getSerializableExtra and must not be null, since onCreate calls getIdVideo on it directly.
     */
    public static Intent createIntent(Context context, boolean isAvailableToPlayInFullscreen, PopupVideo popupVideo) {
        return new Intent(context, PopupVideoPlayerActivity.class)
                .putExtra("is_available_to_play_in_fullscreen", isAvailableToPlayInFullscreen)
                .putExtra("key_code_object_popup_video", popupVideo);
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.controller.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(backPressedCallback);
        // True selects LockedOrientation; false or a missing extra gives SensorRotation.
        OrientationMode orientationMode = getIntent().getBooleanExtra("is_available_to_play_in_fullscreen", false)
                ? OrientationMode.LockedOrientation : OrientationMode.SensorRotation;
        PopupVideoController popupController = new PopupVideoController(this, orientationMode);
        this.controller = popupController;
        // The views are looked up only after the layout is set, and the controller must already
        // exist to receive them.
        setContentView(R.layout.activity_base_video_brightcove);
        popupController.videoFrame = (FrameLayout) findViewById(R.id.mFrameVideoView);
        popupController.titleView = (TextView) findViewById(R.id.mTvTitle);
        popupController.categoryView = (TextView) findViewById(R.id.mTvCategory);
        popupController.popupVideo = (PopupVideo) getIntent().getSerializableExtra("key_code_object_popup_video");
        VideoPlayerParams params = new VideoPlayerParams();
        params.videoId = popupController.popupVideo.getIdVideo();
        params.policyKey = AppContext.getInstance().getVideoPlayerKey();
        params.autoPlay = true;
        params.changeAngle = true;
        // The params are stored on this activity's own intent under EXTRA_PLAYER_PARAM, before
        // player.prepare() is called below.
        getIntent().putExtra("EXTRA_PLAYER_PARAM", params);
        // Caption and sub-caption turn each "<br>" into a newline, so "Top<br>Play" becomes
        // "Top\nPlay", and a null value shows as an empty string. The title view and player.title
        // get the same caption text.
        popupController.titleView.setText(popupController.popupVideo.getCaption() != null
                ? popupController.popupVideo.getCaption().replaceAll("<br>", "\n") : "");
        popupController.player.title = popupController.popupVideo.getCaption() != null
                ? popupController.popupVideo.getCaption().replaceAll("<br>", "\n") : "";
        popupController.categoryView.setText(popupController.popupVideo.getSubCaption() != null
                ? popupController.popupVideo.getSubCaption().replaceAll("<br>", "\n") : "");
        popupController.player.prepare();
        popupController.popupVideo.getIdVideo();
        AnalyticsTracker.trackEvent(this, "pickup", "event109");
        popupController.autoSlideController = new AutoSlideController(this);
        popupController.autoSlideController.setCallback(null);
        popupController.autoSlideController.start();
        popupController.applyLayout();
        // Passing the current configuration once lets the controller start from the orientation
        // the screen already has, not only from later changes.
        popupController.onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    public final void onDestroy() {
        // Released here only if onCreate got far enough to create it.
        AutoSlideController autoSlideController = this.controller.autoSlideController;
        if (autoSlideController != null) {
            autoSlideController.release();
        }
        DebugLog.log("onDestroy: ");
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.controller.player.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Layout is reapplied when the activity comes back from being stopped; onRestart is not
        // called on first launch.
        this.controller.applyLayout();
    }

    @Override
    public final void onResume() {
        super.onResume();
        VideoPlayerController videoController = this.controller;
        videoController.player.onResume();
        videoController.activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        PlayerController player = videoController.player;
        // Playback restarts only when the player's shouldResume flag is set.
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
