/*
 * Hosts an AdView full screen on a black background for an AdConfiguration passed in the launching
 * intent. onCreate turns off autoplay, marks the settings fullscreen and builds an
 * AdPlaybackController as the view's listener, passing the broadcast identifier from the intent
 * and whether this is a PLAY_MORE launch. A PLAY_MORE launch also sets the skip offset to 0 and
 * shows the close button and link label at once. onDestroy fires creative event 13 and unregisters
 * the controller's finish receiver if it still holds a context.
 */
package com.nordelin.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nordelin.playback.AdConfiguration;
import com.nordelin.playback.AdPlaybackController;

public class FullscreenActivity extends Activity
{
    public AdPlaybackController controller;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Window features must be requested before content is added, which happens below in
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // The intent must carry this extra; it is dereferenced on the next line without a check.
        AdConfiguration adConfig = (AdConfiguration)intent.getSerializableExtra("AD_CONFIGURATION");
        adConfig.creative.autoPlayEnabled = false;
        adConfig.playbackSettings.fullscreen = true;
        boolean playMore = intent.getBooleanExtra("PLAY_MORE", false);
        if(playMore)
        {
            // A zero setting lets AdView show the close button once the creative's skip offset has
            // passed.
            adConfig.playbackSettings.skipOffset = 0;
        }
        // -1 when the extra is absent, which only a receiver built with -1 would match.
        long broadcastIdentifier = intent.getLongExtra("com.nordelin.ads.AdManagerBroadcastIdentifier", -1);

        FrameLayout containerLayout = new FrameLayout(this);
        containerLayout.setBackgroundColor(Color.BLACK);
        setContentView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.controller = new AdPlaybackController(this, adConfig, broadcastIdentifier, !playMore);
        this.adView = new AdView(this.controller, this);
        containerLayout.addView(this.adView);

        if(playMore)
        {
            this.adView.setCloseButtonHidden(false);
            this.adView.closeButton.setVisibility(View.VISIBLE);
            this.adView.setLinkTextHidden(false);
            if(this.adView.linkText != null){
                this.adView.linkText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        AdConfiguration config = controller.config;
        config.creative.fire(13);

        FullscreenActivityBroadcastReceiver broadcastReceiver = controller.receiver;
        // The context is cleared after unregistering so a receiver is not unregistered twice
        // through this path.
        if(broadcastReceiver != null && broadcastReceiver.context != null)
        {
            broadcastReceiver.context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver.context = null;
        }

        super.onDestroy();
    }
}
