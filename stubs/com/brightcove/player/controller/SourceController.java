// Stand-in for the Brightcove Player SDK's source controller (com.brightcove.player:android-sdk, not served): holds
// the SourceSelector the video view uses when a video is set.
package com.brightcove.player.controller;

public class SourceController {
    private SourceSelector sourceSelector = new HlsSourceSelector();

    public SourceSelector getSourceSelector() {
        return sourceSelector;
    }

    public void setSourceSelector(SourceSelector sourceSelector) {
        this.sourceSelector = sourceSelector;
    }
}
