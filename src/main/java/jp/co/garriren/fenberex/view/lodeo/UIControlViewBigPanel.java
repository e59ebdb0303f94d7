/*
 * Video control panel that wires its close, transition, full-screen and info buttons from the
 * inflated children, then responds to player callbacks through the ControlPanel methods. bind
 * mutes the player, keeps only a weak reference to it and shows the transition label.
 * startPlayback, resumePlayback and updateProgress drive the player and the horizontal progress
 * bar. onFinishInflate must run before bind and the progress calls, because it looks up the label
 * and the bar they use.
 */
package jp.co.garriren.fenberex.view.lodeo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberex.R;

import java.lang.ref.WeakReference;

import shared.core.app.main.view.lodeo.CloseClickListener;
import shared.core.app.main.view.lodeo.FullScreenClickListener;
import shared.core.app.main.view.lodeo.InfoClickListener;
import shared.core.app.main.view.lodeo.TransitionClickListener;
import shared.core.media.player.ContentInfo;
import shared.core.media.player.control.ControlPanel;
import shared.core.media.player.control.VideoPlayer;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class UIControlViewBigPanel extends RelativeLayout implements ControlPanel {
    public TextView transitionLabel;
    public ProgressBar progressBar;
    public WeakReference<VideoPlayer> playerRef;

    public UIControlViewBigPanel(Context context) {
        super(context);
    }

    public UIControlViewBigPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UIControlViewBigPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isInEditMode() {
        return false;
    }

    @Override
    public boolean isInLayout() {
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Each button is wired only if the inflated layout contains its id.
        View closeButton = findViewById(R.id.btnClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener(this));
        }

        View playLPBtn = findViewById(R.id.transitionTapArea);
        if (playLPBtn != null) {
            playLPBtn.setOnClickListener(new TransitionClickListener(this));
        }

        View fullScreenButton = findViewById(R.id.btnFullScreen);
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
        }
        View infoButton = findViewById(R.id.btnInfo);
        if (infoButton != null) {
            infoButton.setOnClickListener(new InfoClickListener(this));
        }

        transitionLabel = findViewById(R.id.textViewTransitionLP);
        progressBar = findViewById(R.id.progressbarHorizontal);
        // The label stays hidden until bind runs.
        transitionLabel.setVisibility(View.GONE);
    }

    @Override
    public void bind(VideoPlayer player, ContentInfo customClick) {
        player.setMute(true);
        // A weak reference lets the player be garbage-collected even while this panel still
        // exists.
        playerRef = new WeakReference<>(player);
        // When the content has no transition text, the label keeps whatever text it already had
        // but is still made visible.
        if (customClick.transitionText != null) {
            transitionLabel.setText(customClick.transitionText);
        }
        transitionLabel.setVisibility(View.VISIBLE);
    }


    @Override
    public void startPlayback(VideoPlayer player) {
        player.play();
        // The bar is filled to its current maximum when playback starts; later updateProgress
        // calls reset both the maximum and the progress.
        progressBar.setProgress(progressBar.getMax());
    }

    @Override
    public void resumePlayback(VideoPlayer player) {
        player.resume();
    }

    @Override
    public void updateProgress(Float position, Float duration) {
        // Both values are multiplied by 100 before being truncated to int, which keeps two decimal
        // places. For example, position 2.5 and duration 10 give a max of 1000 and a progress of
        // 250.
        progressBar.setMax((int) (100 * duration));
        progressBar.setProgress((int) (100 * position));
    }

}
