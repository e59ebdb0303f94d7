/*
 * Fetches SSAI ad information and parses it with SsaiAdInfoParser. There is no default base URL
 * and no path building. getBaseUrl is used as the full endpoint, with the settings' parameters
 * appended.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Util;

import java.io.IOException;
import java.io.InputStream;

import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAdInfo;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAdInfoParser;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class SsaiAdInfoRequest extends BaseRequest {
  public SsaiAdInfoRequest(Looper callbackLooper) {
    super(callbackLooper);
  }

  @Override
  public ParsingLoadable getLoadable(StreaksApiSettings settings) {
    // No cast is made, so any settings subtype is accepted.
    Uri baseUri = Uri.parse(settings.getBaseUrl());
    baseUri = appendParams(baseUri, settings.getParameters());
    ParsingLoadable loader = makeGetLoadable(baseUri.toString(), settings);
    return loader;
  }

  @Nullable
  @Override
  public SsaiAdInfo parse(Uri uri, InputStream inputStream) throws IOException {
    try {
      // Reads the whole stream as UTF-8. Any failure becomes an IOException that keeps the
      // original as its cause.
      final String json = Util.fromUtf8Bytes(Util.toByteArray(inputStream));
      return SsaiAdInfoParser.parse(json);
    } catch (Exception ex) {
      throw new IOException("SSAI向けadInfoのパースに失敗しました。", ex);
    }
  }
}
