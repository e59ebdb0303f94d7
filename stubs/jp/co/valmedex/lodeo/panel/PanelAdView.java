// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import jp.co.valmedex.lodeo.infeedVideoAdView.LDOVideoAdView;

/** A panel ad: its video ad view and the controls the app calls. */
public abstract class PanelAdView extends FrameLayout {
    public WeakReference<LDOVideoAdView> adViewRef = new WeakReference<>(null);

    public PanelAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void clickThrough();

    public abstract boolean play();

    public abstract boolean pause();

    public abstract boolean resume();

    public abstract void close();

    public abstract void stop();

    public abstract void optOut();

    public abstract boolean isPlaying();

    public abstract void release();

    public abstract void setMute(boolean mute);

    public abstract boolean isMuted();

    public abstract void setVolume(float volume);
}
