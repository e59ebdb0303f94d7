// Stand-in for the Brightcove OnceUX plug-in's AdResponse (com.brightcove.player:android-onceux-plugin, not served): the timeline made from an ad server's answer, or its error.
package com.brightcove.player.onceux;

public interface AdResponse {
    Object getBinding();

    String getErrorMessage();

    String getErrorUrl();

    Timeline getTimeline();

    Exception getErrorException();

    boolean hasError();
}
