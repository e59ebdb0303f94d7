// Stand-in for the Brightcove Player SDK's BrightcoveTokenAuthorizer (com.brightcove.player:android-sdk, not served):
// finds a video's playback authorization token ("bcov_auth" in a source URL) and applies it to its sources.
package com.brightcove.player.edge;

import android.net.Uri;

import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

public class BrightcoveTokenAuthorizer {
    private static final String TOKEN_KEY = "bcov_auth";

    public String findAuthorizationToken(Video video) {
        for (SourceCollection collection : video.getSourceCollections().values()) {
            for (Source source : collection.getSources()) {
                String url = source.getUrl();
                String token = url == null ? null : Uri.parse(url).getQueryParameter(TOKEN_KEY);
                if (token != null) {
                    return token;
                }
            }
        }
        return null;
    }

    public void configure(Video video, String token) {
        for (SourceCollection collection : video.getSourceCollections().values()) {
            for (Source source : collection.getSources()) {
                String url = source.getUrl();
                if (url != null && Uri.parse(url).getQueryParameter(TOKEN_KEY) == null) {
                    source.getProperties().put("url", Uri.parse(url).buildUpon()
                            .appendQueryParameter(TOKEN_KEY, token).build().toString());
                }
            }
        }
    }
}
