// Stand-in for the Brightcove IMA plug-in's ad player (com.brightcove.player:android-ima-plugin, not served): the
// IMA VideoAdPlayer (Google IMA SDK, served) that ads play in. Ads are not rendered: it remembers the ad it was
// given and reports no progress.
package com.brightcove.ima;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * No media plays, so callbacks only echo IMA's own load, play and pause calls and never get
 * onEnded, onError or progress; getVolume always gives 100, IMA's full volume.
 */
public class GoogleIMAVideoAdPlayer implements VideoAdPlayer {
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
    private AdMediaInfo currentAdMediaInfo;

    public AdMediaInfo getCurrentAdMediaInfo() {
        return currentAdMediaInfo;
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        currentAdMediaInfo = adMediaInfo;
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onLoaded(adMediaInfo);
        }
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onPlay(adMediaInfo);
        }
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onPause(adMediaInfo);
        }
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        currentAdMediaInfo = null;
    }

    @Override
    public void release() {
        callbacks.clear();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    @Override
    public int getVolume() {
        return 100;
    }
}
