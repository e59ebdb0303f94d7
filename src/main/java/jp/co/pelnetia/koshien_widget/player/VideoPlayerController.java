package jp.co.pelnetia.koshien_widget.player;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.pelnetia.koshien_widget.model.PopupVideo;
import jp.co.pelnetia.koshien_widget.widget.AutoSlideController;

/**
 * A video screen: its player in the video frame with the title and category below it; in landscape the
 * video fills the screen and the texts are hidden.
 */
public class VideoPlayerController {
    public final AppCompatActivity activity;
    public final OrientationController orientationController;
    public final PlayerController player;
    public FrameLayout videoFrame;
    public TextView titleView;
    public TextView categoryView;
    public PopupVideo popupVideo;
    public AutoSlideController autoSlideController;

    public VideoPlayerController(AppCompatActivity activity, OrientationMode orientationMode) {
        this.activity = activity;
        this.orientationController = new OrientationController(activity, orientationMode);
        this.player = new PlayerController(this);
    }

    /** Lays the screen out for its orientation: a 16:9 video above the texts, or the video alone. */
    public void applyLayout() {
        boolean fullscreen = orientationController.isFullscreen();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
        params.height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : width * 9 / 16;
        videoFrame.setLayoutParams(params);
        titleView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        categoryView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        applyLayout();
    }
}
