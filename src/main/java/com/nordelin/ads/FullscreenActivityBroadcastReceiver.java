/*
 * Lets another component end one particular fullscreen ad: on the finish action it calls
 * onActivityFinish on its AdPlaybackController, but only when the intent's identifier extra equals
 * the one given at construction. finishFilter is static and built by the first constructor call,
 * holding just that one action.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordelin.playback.AdPlaybackController;

public class FullscreenActivityBroadcastReceiver extends BroadcastReceiver
{

    public static IntentFilter finishFilter;

    /**
     * Set by the code that registers this receiver; FullscreenActivity.onDestroy unregisters
     * through it and then clears it.
     */
    public Context context;
    public final AdPlaybackController controller;
    public final long identifier;

    public FullscreenActivityBroadcastReceiver(AdPlaybackController controller, long identifier)
    {
        super();

        this.controller = controller;
        this.identifier = identifier;

        if(finishFilter == null)
        {
            finishFilter = new IntentFilter();
            finishFilter.addAction("com.nordelin.action.activity.finish");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(this.controller == null)
        {
            return;
        }

        // This key differs from the one AdManagerBroadcastReceiver reads; a missing extra yields
        // -1.
        long otherId = intent.getLongExtra("com.nordelin.ads.AdActivityBroadcastIdentifier", -1);
        if(this.identifier != otherId)
        {
            return;
        }

        String action = intent.getAction();

        if("com.nordelin.action.activity.finish".equals(action))
        {
            this.controller.onActivityFinish();
        }
    }
}
