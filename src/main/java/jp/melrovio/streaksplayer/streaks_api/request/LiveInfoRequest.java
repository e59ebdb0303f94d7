/*
 * Builds the GET request for live information and parses the response into an STRLiveInfo. The URL
 * is the settings' base URL, or a built-in default, followed by
 * projects/<projectId>/lives/<mediaId> and the settings' parameters. When an API key is set, it is
 * added as a header on top of the base headers.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.model.STRLiveInfo;
import jp.melrovio.streaksplayer.streaks_api.settings.LiveInfoSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class LiveInfoRequest extends BaseRequest {
  public LiveInfoRequest(Looper callbackLooper) {
    super(callbackLooper);
  }

  @Override
  public ParsingLoadable getLoadable(StreaksApiSettings settings) {
    return createLoadable((LiveInfoSettings) settings);
  }

  @Nullable
  @Override
  public STRLiveInfo parse(Uri uri, InputStream inputStream) throws IOException {
    // Any exception from reading or parsing becomes an IOException that keeps the original as its
    // cause.
    try {
      final String json = Util.fromUtf8Bytes(Util.toByteArray(inputStream));
      return STRLiveInfo.parse(json);
    } catch (Exception ex) {
      new StringBuilder("STRLiveInfoのパースに失敗 ").append(ex);
      throw new IOException("STRLiveInfoのパースに失敗しました。", ex);
    }
  }

  public ParsingLoadable createLoadable(LiveInfoSettings settings) {
    String baseUrl = settings.getBaseUrl();
    if (baseUrl == null) {
      baseUrl = "https://data.api.streaks.jp/v1";
    }
    Uri uri = buildLivesUri(baseUrl, settings.getProjectId(), settings.getMediaId());
    uri = appendParams(uri, settings.getParameters());

    ParsingLoadable loader = makeGetLoadable(uri.toString(), settings);
    return loader;
  }

  /**
   * The generic override passes to the typed overload, so the API key header is added whenever the
   * base class builds headers. Both overloads require LiveInfoSettings.
   */
  @Override
  protected Map makeHeaders(StreaksApiSettings settings) {
    return makeHeaders((LiveInfoSettings) settings);
  }

  protected Map makeHeaders(LiveInfoSettings settings) {
    // The map returned by the base is changed in place.
    Map<String, String> headers = super.makeHeaders(settings);
    if (settings.getApiKey()!= null) {
      headers.put("X-Streaks-Api-Key", settings.getApiKey());
    }
    return headers;
  }

  /**
   * The project id is encoded. The media id goes through appendEncodedPath, so it is inserted as
   * given, and any slashes or escapes in it stay as they are.
   */
  @NonNull
  private Uri buildLivesUri(String baseUrl, String projectId, String mediaId) {
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("projects")
        .appendPath(projectId)
        .appendPath("lives")
        .appendEncodedPath(mediaId);
    return builder.build();
  }
}
