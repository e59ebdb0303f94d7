/*
 * Builds the GET request for a media's playback data and converts the JSON into an STRMedia for a
 * given platform. getModel stores the platform from the settings before starting the request, and
 * parse reads that field later. The platform used is therefore whatever the latest getModel call
 * stored. The URL is the base URL or a default, plus projects/<projectId>/medias/<mediaId> and the
 * settings' parameters. When an API key is set, it is sent as a header.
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
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.streaks_api.settings.PlaybackApiSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRMediaUtil;

public class PlaybackRequest extends BaseRequest {
  /**
   * Written by getModel and read by parse, so one instance serves one platform at a time.
   */
  private STRPlatform platform;

  public PlaybackRequest(Looper callbackLooper) {
    super(callbackLooper);
  }

  @Override
  public ParsingLoadable getLoadable(StreaksApiSettings settings) {
    return createLoadable((PlaybackApiSettings) settings);
  }

  @Nullable
  @Override
  public STRMedia parse(Uri uri, InputStream inputStream) throws IOException {
    try {
      final String json = Util.fromUtf8Bytes(Util.toByteArray(inputStream));
      // Any exception from reading or conversion becomes an IOException that carries the original
      // as its cause.
      return STRMediaUtil.fromJson(json, platform);
    } catch (Exception ex) {
      throw new IOException("STRMediaのパースに失敗しました。", ex);
    }
  }

  public ParsingLoadable createLoadable(PlaybackApiSettings settings) {
    String baseUrl = settings.getBaseUrl();
    if (baseUrl == null) {
      baseUrl = "https://playback.api.streaks.jp/v1";
    }
    Uri uri = buildMediasUri(baseUrl, settings.getProjectId(), settings.getMediaId());
    uri = appendParams(uri, settings.getParameters());

    return makeGetLoadable(uri.toString(), settings);
  }

  @Override
  protected Map makeHeaders(StreaksApiSettings settings) {
    return makeHeaders((PlaybackApiSettings) settings);
  }

  /**
   * The key header is added on top of the map returned by the base, only when the key is non-null.
   */
  protected Map makeHeaders(PlaybackApiSettings settings) {
    Map<String, String> headers = super.makeHeaders(settings);
    if (settings.getApiKey()!= null) {
      headers.put("X-Streaks-Api-Key", settings.getApiKey());
    }
    return headers;
  }

  @NonNull
  private Uri buildMediasUri(String baseUrl, String projectId, String mediaId) {
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("projects")
        .appendPath(projectId)
        .appendPath("medias")
        .appendEncodedPath(mediaId);
    return builder.build();
  }

  /**
   * Sends the generic entry point through the typed overload, so the platform is captured before
   * the base class starts the load.
   */
  @Override
  public LoaderHandle getModel(StreaksApiSettings settings, Callback2 callback) {
    return getModel((PlaybackApiSettings) settings, callback);
  }

  public LoaderHandle getModel(PlaybackApiSettings settings, Callback2 callback) {
    // パースに必要な情報を保存
    platform = settings.getPlatform();

    return super.getModel(settings, callback);
  }
}
