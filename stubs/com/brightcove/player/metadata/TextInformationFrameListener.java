// Stand-in for the Brightcove Player SDK's TextInformationFrameListener (com.brightcove.player:android-sdk, not
// served): receives the ID3 text frames of a stream; DISABLED turns their delivery off.
package com.brightcove.player.metadata;

public interface TextInformationFrameListener {
    TextInformationFrameListener DISABLED = (id, value) -> { };

    void onTextInformationFrame(String id, String value);
}
