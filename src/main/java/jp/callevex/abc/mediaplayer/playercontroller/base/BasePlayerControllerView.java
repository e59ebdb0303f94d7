package jp.callevex.abc.mediaplayer.playercontroller.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.callevex.abc.mediaplayer.data.types.HideController;
import jp.callevex.abc.mediaplayer.data.types.PlayerControllerEvent;
import jp.callevex.abc.mediaplayer.data.types.ShowController;
import jp.callevex.abc.mediaplayer.playercontroller.inf.ControllerCommonInterface;
import jp.callevex.abcmediaplayermodule.R;

/**
 * The base of the player's controller views (VOD, live, live midroll, ad): a touch layer that shows and hides the
 * controls on a tap, the controls a subclass inflates, auto-hide after a few seconds, and the mute state. Every
 * control's action goes to the player as a PlayerControllerEvent.
 */
public abstract class BasePlayerControllerView extends RelativeLayout implements ControllerCommonInterface {

    /** Receives the controller's events; the player that created the view. */
    public interface PlayerControllerEventListener {
        void notifyControllerEvent(PlayerControllerEvent event);
    }

    /** How long the controls stay shown after a touch, in ms. */
    public static final long DEFAULT_CONTROLLER_SHOW_TIME = 3000L;
    /** The fade in and out, in ms. */
    public static final long CONTROLLER_ANIMATION_TIME = 300L;

    private final PlayerControllerEventListener playerControllerEventListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = () -> hide(true);
    private FrameLayout controllerTouchLayout;
    private FrameLayout controllerContainer;
    private View containView;
    private boolean disableControllerTouchLayout;
    private boolean mute;

    public BasePlayerControllerView(Context context, PlayerControllerEventListener playerControllerEventListener) {
        super(context);
        this.playerControllerEventListener = playerControllerEventListener;
    }

    /** Inflates the controls; the touch layer lies under them. */
    protected abstract View createContainView();

    /** Sets up the controls' listeners and first state. */
    protected abstract void initControllerViews();

    /** Sets the mute state and icon from outside, sending no event. */
    public abstract void initMuted(boolean muted);

    /** Builds the view: the touch layer, then the controls, hidden until show(). */
    public void initialize() {
        controllerTouchLayout = new FrameLayout(getContext());
        addView(controllerTouchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controllerContainer = new FrameLayout(getContext());
        controllerContainer.setVisibility(View.GONE);
        addView(controllerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        containView = createContainView();
        controllerContainer.addView(containView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Only the end of a tap toggles the controls, and only while touches are enabled.
        controllerTouchLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && !disableControllerTouchLayout) {
                if (isShowing()) {
                    hide(false);
                } else {
                    show(true, false);
                }
            }
            return true;
        });
        initControllerViews();
    }

    public View getContainView() {
        return containView;
    }

    public boolean isShowing() {
        return controllerContainer != null && controllerContainer.getVisibility() == View.VISIBLE;
    }

    public void setDisableControllerTouchLayout(boolean disable) {
        disableControllerTouchLayout = disable;
    }

    public void setControllerContainerBackground(int colorRes) {
        if (controllerContainer != null) {
            controllerContainer.setBackgroundResource(colorRes);
        }
    }

    protected void notifyControllerEvent(PlayerControllerEvent event) {
        playerControllerEventListener.notifyControllerEvent(event);
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    protected void initMuteButtonImage(ImageButton button, boolean mute) {
        if (button != null) {
            button.setBackgroundResource(mute ? R.drawable.ic_btn_sound_off : R.drawable.ic_btn_sound_on);
        }
    }

    @Override
    public void show() {
        show(true);
    }

    @Override
    public void show(boolean autoHide) {
        show(autoHide, true);
    }

    /** Shows the controls at once or fading in; with autoHide they hide again after the show time. */
    @Override
    public void show(boolean autoHide, boolean animation) {
        if (controllerContainer == null) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        controllerContainer.setVisibility(View.VISIBLE);
        if (animation) {
            controllerContainer.animate().alpha(1f).setDuration(CONTROLLER_ANIMATION_TIME).start();
        } else {
            controllerContainer.setAlpha(1f);
        }
        notifyControllerEvent(new ShowController());
        if (autoHide) {
            handler.postDelayed(hideRunnable, DEFAULT_CONTROLLER_SHOW_TIME);
        }
    }

    @Override
    public void delayHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, DEFAULT_CONTROLLER_SHOW_TIME);
    }

    @Override
    public void hide() {
        hide(true);
    }

    @Override
    public void hide(boolean hideAnimation) {
        handler.removeCallbacks(hideRunnable);
        if (controllerContainer == null) {
            return;
        }
        if (hideAnimation) {
            controllerContainer.animate().alpha(0f).setDuration(CONTROLLER_ANIMATION_TIME)
                    .withEndAction(() -> controllerContainer.setVisibility(View.GONE)).start();
        } else {
            controllerContainer.setVisibility(View.GONE);
        }
        notifyControllerEvent(new HideController());
    }

    /** Shows a playing time: "mm:ss", or "hh:mm:ss" from one hour on. */
    protected void setVideoTimeText(TextView textView, int videoTime) {
        if (textView == null) {
            return;
        }
        long seconds = TimeUnit.MILLISECONDS.toSeconds(videoTime) % 60;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(videoTime) % 60;
        long hours = TimeUnit.MILLISECONDS.toHours(videoTime);
        textView.setText(hours > 0
                ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
    }

    /** Shows an ad's remaining time as "mm:ss". */
    protected void setAdTimeText(TextView textView, int videoTime) {
        if (textView == null) {
            return;
        }
        long seconds = TimeUnit.MILLISECONDS.toSeconds(videoTime) % 60;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(videoTime) % 60;
        textView.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
