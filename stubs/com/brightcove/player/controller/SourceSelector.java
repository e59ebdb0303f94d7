// Stand-in for the Brightcove Player SDK's SourceSelector (com.brightcove.player:android-sdk, not served): picks the
// source of a video that the player plays.
package com.brightcove.player.controller;

import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;

public interface SourceSelector {
    Source selectSource(Video video) throws NoSourceFoundException;
}
