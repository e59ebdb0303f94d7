// Stand-in for the Brightcove IMA plug-in's DefaultAdDisplayContainerFactory (com.brightcove.player:
// android-ima-plugin, not served): an IMA AdDisplayContainer (Google IMA SDK, served) over the video view.
package com.brightcove.ima;

import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class DefaultAdDisplayContainerFactory implements AdDisplayContainerFactory {
    private final BaseVideoView videoView;

    public DefaultAdDisplayContainerFactory(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public AdDisplayContainer createAdDisplayContainer(VideoAdPlayer videoAdPlayer) {
        return ImaSdkFactory.createAdDisplayContainer(videoView, videoAdPlayer);
    }
}
