/*
 * Custom RelativeLayout panel that, once its XML children are inflated, attaches click handlers to
 * whichever of the close, tap-area, full-screen and info views are present, passing each handler
 * this panel. It also caches the transition label and horizontal progress bar as public fields and
 * starts with the label hidden.
 */
package jp.co.garriren.fenberex.legacy.view.lodeo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberex.R;

import playercontrol.ControlListener;

import java.lang.ref.WeakReference;

import bigpanel.CloseClickListener;
import bigpanel.FullScreenClickListener;
import bigpanel.InfoClickListener;
import bigpanel.TapAreaClickListener;

public class UIControlViewBigPanel extends RelativeLayout {

	/**
	 * Held weakly, so storing the listener here does not by itself keep it reachable; readers must
	 * handle a cleared reference.
	 */
	public WeakReference<ControlListener> panelListener;

	public TextView transitionLabel;
	public ProgressBar progressBar;

	/**
	 * Always reports false, regardless of any design-tool state.
	 */
	@Override
	public boolean isInEditMode() {
		return false;
	}

	/**
	 * Always reports false, even while a layout pass is running.
	 */
	@Override
	public boolean isInLayout() {
		return false;
	}

	public UIControlViewBigPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIControlViewBigPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Each button is optional and is wired only if the layout contains it.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		final View btnClose = findViewById(R.id.btnClose);
		if(btnClose != null) {

			btnClose.setOnClickListener(new CloseClickListener(this));
		}

		final View transitionTapArea = findViewById(R.id.transitionTapArea);
		if(transitionTapArea != null) {

			transitionTapArea.setOnClickListener(new TapAreaClickListener(this));
		}

		final View btnFullScreen = findViewById(R.id.btnFullScreen);
		if(btnFullScreen != null) {
			btnFullScreen.setOnClickListener(new FullScreenClickListener(this));
		}

		final View btnInfo = findViewById(R.id.btnInfo);
		if(btnInfo != null) {

			btnInfo.setOnClickListener(new InfoClickListener(this));
		}

		// Unlike the buttons, the label is required: the layout must contain textViewTransitionLP,
		// or the next visibility call fails.
		transitionLabel = (TextView) findViewById(R.id.textViewTransitionLP);
		progressBar = (ProgressBar) findViewById(R.id.progressbarHorizontal);

		// 最初は非表示
		transitionLabel.setVisibility(View.GONE);

	}
}
