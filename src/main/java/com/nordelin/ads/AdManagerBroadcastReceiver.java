/*
 * Routes local broadcasts about one ad's playback to the AdManager given at construction.
 * sendAction stamps each intent with a long identifier and sends it through the application's
 * LocalBroadcastManager. onReceive drops any intent whose identifier differs from this receiver's,
 * so several receivers can share the same action names without crossing ads. Ready and playing
 * actions are posted to the ad's handler, while click, clickthrough, close, failure and screen
 * actions call the ad directly. A close also unregisters this receiver from the local manager when
 * its context field has been set.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Objects;

import com.nordelin.playback.ReadyRunnable;
import com.nordelin.support.AdLogger;

public class AdManagerBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Shared by every instance and built only by the first constructor call; it holds the eleven
     * ad-player action names.
     */
    public static IntentFilter actionFilter;
    /**
     * Uses the application context so the broadcast goes through the single process-wide
     * LocalBroadcastManager, whichever Activity or Service calls this.
     */
    public static void sendAction(Context context, long identifier, String action)
    {
        Intent intent = new Intent(action);
        intent.putExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", identifier);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context.getApplicationContext());

        lbm.sendBroadcast(intent);
    }


    public final AdManager ad;
    public final long identifier;
    /**
     * Set by whoever registers this receiver; a close action clears it after unregistering, so a
     * later close skips the unregister step.
     */
    public Context context;

    public AdManagerBroadcastReceiver(AdManager ad, long broadcastIdentifier)
    {
        super();

        this.ad = ad;
        this.identifier = broadcastIdentifier;

        if(actionFilter == null)
        {
            actionFilter = new IntentFilter();
            actionFilter.addAction("com.nordelin.action.readytoplay");
            actionFilter.addAction("com.nordelin.action.playing");
            actionFilter.addAction("com.nordelin.action.completion");
            actionFilter.addAction("com.nordelin.action.click");
            actionFilter.addAction("com.nordelin.action.clickthrough");
            actionFilter.addAction("com.nordelin.action.unmute");
            actionFilter.addAction("com.nordelin.action.mute");
            actionFilter.addAction("com.nordelin.action.close");
            actionFilter.addAction("com.nordelin.action.replay");
            actionFilter.addAction("com.nordelin.action.failedtoplay");
            actionFilter.addAction("com.nordelin.action.finish");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        AdLogger.log("[AdManagerBroadcastReceiver] onReceive");
        if(ad == null)
        {
            return;
        }
        // An intent without the extra yields -1, which matches only a receiver built with
        // identifier -1.
        long otherId = intent.getLongExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", -1);
        if(identifier != otherId)
        {
            return;
        }

        String action = intent.getAction();

        if("com.nordelin.action.readytoplay".equals(action))
        {
            // Posted rather than run inline, so the ready and playback-start work runs on the
            // thread that owns the ad's handler.
            this.ad.handler.post(new ReadyRunnable(ad));
        }
        else if("com.nordelin.action.playing".equals(action))
        {
            this.ad.handler.post(new AdManager.PlaybackStartRunnable(ad));
        }
        else if("com.nordelin.action.completion".equals(action))
        {
            Objects.requireNonNull(ad);
        }
        else if("com.nordelin.action.click".equals(action))
        {
            ad.onClick();
        }
        else if("com.nordelin.action.clickthrough".equals(action))
        {
            ad.onClickThrough();
        }
        else if("com.nordelin.action.mute".equals(action))
        {
            Objects.requireNonNull(ad);
        }
        else if("com.nordelin.action.unmute".equals(action))
        {
            Objects.requireNonNull(ad);
        }
        else if("com.nordelin.action.close".equals(action))
        {
            ad.onClose();

            if(this.context != null)
            {
                // Any failure to unregister is swallowed, and the context is cleared either way.
                try
                {
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this.context);
                    lbm.unregisterReceiver(this);
                }
                catch(Exception ignored) {}
                this.context = null;
            }
        }
        else if("com.nordelin.action.replay".equals(action))
        {
            Objects.requireNonNull(ad);
        }
        else if("com.nordelin.action.failedtoplay".equals(action))
        {
            ad.onError(AdErrorType.UNSPECIFIED);
        }
        else if(Intent.ACTION_SCREEN_OFF.equals(action))
        {
            ad.onScreenOff();
        }
        else if(Intent.ACTION_SCREEN_ON.equals(action))
        {
            ad.onScreenOn();
        }
    }
}
