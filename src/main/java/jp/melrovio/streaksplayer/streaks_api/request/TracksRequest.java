/*
 * Loads the track list of one media item. The request URL is the base URL followed by
 * projects/{projectId}/medias/{mediaId}/tracks plus any query parameters, and it carries the
 * client and API-key headers. The response body is decoded as UTF-8 JSON and handed to
 * STRTracks.parse.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.TracksSettings;

import org.json.JSONObject;

public class TracksRequest extends BaseRequest {
    public TracksRequest(Looper looper) {
        super(looper);
    }

    /**
     * Reads the whole stream into memory first; malformed JSON or any error from STRTracks.parse
     * is rethrown as IOException.
     */
    @Override
    public STRTracks parse(Uri uri, InputStream in) throws IOException {
        try {
            return STRTracks.parse(new JSONObject(Util.fromUtf8Bytes(Util.toByteArray(in))));
        } catch (Exception e) {
            throw new IOException("STRTracksのパースに失敗しました。", e);
        }
    }

    /**
     * Settings must be a TracksSettings; otherwise the ClassCastException escapes getModel, since
     * getLoadable runs outside its try.
     */
    @Override
    public ParsingLoadable getLoadable(StreaksApiSettings settings) {
        return getTracksLoadable((TracksSettings) settings);
    }

    public ParsingLoadable getTracksLoadable(TracksSettings settings) {
        String url = settings.getBaseUrl();
        // A null base URL falls back to the built-in default endpoint.
        if (url == null) {
            url = "https://data.api.video.example/v1";
        }
        Uri uri = buildTracksUri(url, settings.getProjectId(), settings.getMediaId());
        uri = appendParams(uri, settings.getParameters());
        return makeGetLoadable(uri.toString(), settings);
    }

    /**
     * makeGetLoadable calls this overload, so the cast routes it to the TracksSettings version
     * that adds the API key.
     */
    @Override
    protected Map<String,String> makeHeaders(StreaksApiSettings settings) {
        return makeHeaders((TracksSettings) settings);
    }

    private Uri buildTracksUri(String base, String projectId, String mediaId) {
        Uri uri = Uri.parse(base);
        Uri.Builder builder = uri.buildUpon();
        builder.appendPath("projects");
        builder.appendPath(projectId);
        builder.appendPath("medias");
        builder.appendEncodedPath(mediaId);
        builder.appendPath("tracks");
        return builder.build();
    }

    /**
     * Adds X-Streaks-Api-Key, only when set, on top of the client header from the base class.
     */
    protected Map<String,String> makeHeaders(TracksSettings settings) {
        Map<String,String> headers = super.makeHeaders(settings);
        if (settings.getApiKey() != null) {
            headers.put("X-Streaks-Api-Key", settings.getApiKey());
        }
        return headers;
    }
}
