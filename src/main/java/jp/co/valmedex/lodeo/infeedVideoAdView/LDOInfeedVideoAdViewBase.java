/*
 * A RelativeLayout base that holds the state video ad views share: the status handler that runs
 * state transitions, the ad controller, the player listener and a weak hold on the activity. The
 * fields are public and set from outside, and the constructors only pass through to
 * RelativeLayout.
 */
package jp.co.valmedex.lodeo.infeedVideoAdView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import jp.co.valmedex.lodeo.common.WeakHolder;

import jp.co.valmedex.lodeo.control.AdController;

import jp.co.valmedex.lodeo.delegate.PlayerListener;

public class LDOInfeedVideoAdViewBase extends RelativeLayout {

    public VideoAdStatusHandler statusHandler;

    public AdController adController;

    public PlayerListener playerListener;

    public WeakHolder<Activity> activityRef;

    public LDOInfeedVideoAdViewBase(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
    }

    public LDOInfeedVideoAdViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
