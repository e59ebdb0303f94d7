package jp.co.pelnetia.koshien_widget.player;

import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.view.BCVideoPlayerFragment;

/**
 * A screen's video player: the zenneno player fragment in the screen's video frame, playing the
 * parameters that the screen put in its intent ("EXTRA_PLAYER_PARAM").
 */
public final class PlayerController {
    private final VideoPlayerController owner;
    public BCVideoPlayerFragment fragment;
    /** The title of the video being played. */
    public String title = "";
    /** Set when the screen left while the video played, so that it plays again when the screen is back. */
    public boolean shouldResume;

    public PlayerController(VideoPlayerController owner) {
        this.owner = owner;
    }

    /** Puts the player in the video frame and loads the intent's video. */
    public void prepare() {
        AppCompatActivity activity = owner.activity;
        FrameLayout frame = owner.videoFrame;
        VideoPlayerParams params = activity.getIntent().getParcelableExtra("EXTRA_PLAYER_PARAM");
        fragment = new BCVideoPlayerFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(frame.getId(), fragment).commitNow();
        fragment.setPlayerAttachView(frame);
        fragment.loadVideo(params);
    }

    /** The screen is shown: the screen stays on while the player is in it. */
    public void onResume() {
        owner.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The screen is left: the video pauses. */
    public void onPause() {
        owner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (fragment != null && fragment.getVideoView() != null && fragment.getVideoView().isPlaying()) {
            shouldResume = true;
            fragment.pause();
        }
    }

    public void resumePlayback() {
        shouldResume = false;
        if (fragment != null) {
            fragment.play();
        }
    }
}
