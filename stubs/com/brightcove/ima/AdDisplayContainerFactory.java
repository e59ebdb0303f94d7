// Stand-in for the Brightcove IMA plug-in's ad display container factory (com.brightcove.player:
// android-ima-plugin, not served): makes the IMA AdDisplayContainer that ads render into.
package com.brightcove.ima;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainerFactory {
    AdDisplayContainer createAdDisplayContainer(VideoAdPlayer videoAdPlayer);
}
