/*
 * Toolbar whose four child icons, wired after XML inflation, all send taps to this view's onClick,
 * which dispatches by view id to navigation, logo, right-icon or search actions on the listener's
 * activity. Taps do nothing until a listener is set, and that listener has to be a
 * MainToolbarClickHandler, since every branch casts it to reach its activity.
 */
package jp.co.garriren.fenberex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenberex.R;

import jp.co.garriren.fenberex.Util;
import jp.co.garriren.fenberex.activities.NavigationActivity;
import jp.co.garriren.fenberex.activities.SearchActivity;

import app.base.core.shared.home.MainToolbarClickHandler;

public class MainToolbar extends RelativeLayout implements View.OnClickListener {
    /**
     * Declares no methods; it only types the listener, which onClick casts to
     * MainToolbarClickHandler.
     */
    public interface OnMainToolbarClickListener {
    }

    public OnMainToolbarClickListener listener;

    public MainToolbar(Context context) {
        this(context, null);
    }

    public MainToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshRightIcon() {
        // The right icon is hidden when Util.isAppIdSet() returns true and shown otherwise.
        findViewById(R.id.toolbar_ic_right).setVisibility(Util.isAppIdSet() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setOnMainToolbarClickListener are dropped.
        if (listener == null) {
            return;
        }
        // A listener of any other type makes the cast in each branch throw ClassCastException.
        switch (v.getId()) {
            case R.id.toolbar_ic_left:
                NavigationActivity.onLeftIconClick(((MainToolbarClickHandler) listener).activity);
                break;
            case R.id.image_sportsbull:
                NavigationActivity.onLogoClick(((MainToolbarClickHandler) listener).activity);
                break;
            case R.id.toolbar_ic_right:
                Util.onRightIconClick(((MainToolbarClickHandler) listener).activity);
                break;
            case R.id.toolbar_ic_next_right: {
                MainToolbarClickHandler handler = (MainToolbarClickHandler) listener;
                // Search opens as a new activity started from the listener's activity.
                handler.activity.startActivity(new Intent(handler.activity, SearchActivity.class));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only once inflation finishes, so the click listeners are attached
        // here and not in the constructors; the layout has to contain all four ids.
        findViewById(R.id.toolbar_ic_left).setOnClickListener(this);
        findViewById(R.id.image_sportsbull).setOnClickListener(this);
        findViewById(R.id.toolbar_ic_right).setOnClickListener(this);
        findViewById(R.id.toolbar_ic_next_right).setOnClickListener(this);
    }

    public void setOnMainToolbarClickListener(OnMainToolbarClickListener listener) {
        this.listener = listener;
    }

}
