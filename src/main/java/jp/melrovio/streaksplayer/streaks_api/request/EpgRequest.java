/*
 * Builds the GET request for EPG data and parses the response body into an STREPG. createLoadable
 * uses a built-in base URL when the settings give none. It chooses between a channel-programs path
 * and an events path, appends the settings' query parameters, and passes the URL to
 * makeGetLoadable. parse reads the whole stream as UTF-8 and wraps any failure, including runtime
 * errors, in an IOException.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.Util;

import java.io.IOException;
import java.io.InputStream;

import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class EpgRequest extends BaseRequest {
  public EpgRequest(Looper callbackLooper) {
    super(callbackLooper);
  }

  @Override
  public ParsingLoadable getLoadable(StreaksApiSettings settings) {
    // Settings must be EPGSettings; any other subtype throws ClassCastException here.
    return createLoadable((EPGSettings) settings);
  }

  @Override
  @Nullable
  public STREPG parse(Uri uri, InputStream inputStream) throws IOException {
    try {
      final String json = Util.fromUtf8Bytes(Util.toByteArray(inputStream));
      return STREPG.parse(json);
    } catch (Exception ex) {
      throw new IOException("STREPGのパースに失敗しました。", ex);
    }
  }

  public ParsingLoadable createLoadable(EPGSettings settings) {
    String baseUrl = settings.getBaseUrl();
    if (baseUrl == null) {
      baseUrl = "https://epg.api.streaks.jp/v1";
    }
    Uri uri = buildUri(baseUrl, settings.getProjectId(), settings.getEpgId(), settings.getChannelId());
    uri = appendParams(uri, settings.getParameters());

    ParsingLoadable loader = makeGetLoadable(uri.toString(), settings);
    return loader;
  }

  /**
   * A non-empty channel id takes priority over the EPG id. With project p and channel c1 the path
   * ends in projects/p/channels/c1/3days_programs. With a null or empty channel id it ends in
   * projects/p/epgs/<epgId>/3days_events.
   */
  public Uri buildUri(String baseUrl, String projectId, String epgId, String channelId) {
    // channelIdで分岐する。
    if(!TextUtils.isEmpty(channelId)){
      return buildChannelProgramsUri(baseUrl, projectId, channelId);
    }else{
      return buildEventsUri(baseUrl, projectId, epgId);
    }
  }

  @NonNull
  public Uri buildEventsUri(String baseUrl, String projectId, String epgId) {
    // appendPath encodes each segment, so a slash inside an id becomes %2F instead of starting a
    // new path level.
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("projects")
        .appendPath(projectId)
        .appendPath("epgs")
        .appendPath(epgId)
        .appendPath("3days_events");
    return builder.build();
  }

  @NonNull
  public Uri buildChannelProgramsUri(String baseUrl, String projectId, String channelId) {
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("projects")
            .appendPath(projectId)
            .appendPath("channels")
            .appendPath(channelId)
            .appendPath("3days_programs");
    return builder.build();
  }
}
