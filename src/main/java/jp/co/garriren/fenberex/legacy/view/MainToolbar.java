/*
 * App-wide toolbar whose four icons report clicks to one MainToolbarListener. onFinishInflate
 * registers this view as the click listener on the left, image_sportsbull, right and next-right
 * views. onClick maps the clicked id to the matching listener method, and clicks are dropped while
 * no listener is set. refreshRightIcon shows or hides the right icon according to TimeFormatter.
 */
package jp.co.garriren.fenberex.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenberex.R;

import jp.co.garriren.fenberex.legacy.utils.TimeFormatter;

/**
 * アプリ共通ツールバー
 */
public class MainToolbar extends RelativeLayout implements View.OnClickListener {

    public MainToolbarListener listener;

    public MainToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 右アイコン更新（条件によって消す）
     */
    public final void refreshRightIcon() {
        setRightIconVisible(TimeFormatter.shouldHideRightIcon());
    }

    /**
     * The flag is inverted: true hides the icon (GONE, freeing its space) and false shows it. This
     * matches refreshRightIcon passing shouldHideRightIcon.
     */
    public final void setRightIconVisible(boolean visible) {
        findViewById(R.id.toolbar_ic_right).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onClick(View v) {
        if (listener == null) {
            return;
        }

        if (v.getId() == R.id.toolbar_ic_left) {
            listener.onLeftClick();
        } else if (v.getId() == R.id.image_sportsbull) {
            listener.onSportsBullClick();
        } else if (v.getId() == R.id.toolbar_ic_next_right) {
            listener.onNextRightClick();
        } else if (v.getId() == R.id.toolbar_ic_right) {
            listener.onRightClick();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Done here because child views exist only once inflation finishes. Each id must be in the
        // layout, or findViewById returns null.
        findViewById(R.id.toolbar_ic_left).setOnClickListener(this);
        findViewById(R.id.image_sportsbull).setOnClickListener(this);
        findViewById(R.id.toolbar_ic_right).setOnClickListener(this);
        findViewById(R.id.toolbar_ic_next_right).setOnClickListener(this);
    }

    /**
     * A new listener takes effect at the next click. Passing null makes onClick ignore clicks.
     */
    public void setOnMainToolbarClickListener(MainToolbarListener listener) {
        this.listener = listener;
    }

    public interface MainToolbarListener {
        void onLeftClick();

        void onRightClick();

        void onSportsBullClick();

        void onNextRightClick();
    }
}
