// Stand-in for the Brightcove Player SDK's VideoDisplayComponent (com.brightcove.player:android-sdk, not served): the
// part of the video view that renders the video.
package com.brightcove.player.display;

import com.brightcove.player.metadata.TextInformationFrameListener;

public class VideoDisplayComponent {
    private TextInformationFrameListener textInformationFrameListener = TextInformationFrameListener.DISABLED;

    public void setTextInformationFrameListener(TextInformationFrameListener listener) {
        textInformationFrameListener = listener;
    }
}
