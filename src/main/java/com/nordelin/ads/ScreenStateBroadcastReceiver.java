/*
 * Forwards system screen-off and screen-on broadcasts to one AdManager. screenFilter is static,
 * built by the first constructor call and holds just those two actions. Unlike the other receivers
 * there is no identifier check, so every matching broadcast reaches the ad.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordelin.support.AdLogger;

public class ScreenStateBroadcastReceiver extends BroadcastReceiver
{

    public static IntentFilter screenFilter;

    public Context context;
    public final AdManager ad;

    public ScreenStateBroadcastReceiver(AdManager ad)
    {
        super();

        this.ad = ad;

        if(screenFilter == null)
        {
            screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        AdLogger.log("[ScreenStateBroadcastReceiver] onReceive");
        // With no ad, every broadcast is ignored after logging.
        if(this.ad == null)
        {
            return;
        }

        String action = intent.getAction();

        if(Intent.ACTION_SCREEN_OFF.equals(action))
        {
            this.ad.onScreenOff();
        }
        else if(Intent.ACTION_SCREEN_ON.equals(action))
        {
            this.ad.onScreenOn();
        }
    }
}
