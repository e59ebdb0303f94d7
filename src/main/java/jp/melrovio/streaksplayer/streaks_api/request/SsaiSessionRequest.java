/*
 * Creates an SSAI session with a POST request carrying a JSON body, and parses the reply into a
 * list of SsaiSessionResponse. The URL is the base URL or a default, plus
 * projects/<projectId>/medias/<mediaId>/ssai/session and the settings' parameters. The body
 * carries the customer id, the session token, and the extra parameters as ads_params.
 * SsaiSessionModelLoader later appends the same customer id, extra parameters and token to each
 * returned session URL.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.settings.ExtraParamSettings;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

import org.json.JSONObject;

public class SsaiSessionRequest extends BaseRequest {

  public SsaiSessionRequest(Looper callbackLooper) {
    super(callbackLooper);
  }

  @Override
  public ParsingLoadable getLoadable(StreaksApiSettings settings) {
    // Settings must be ExtraParamSettings; any other subtype throws ClassCastException.
    return createLoadable((ExtraParamSettings) settings);
  }

  @Nullable
  @Override
  public List<SsaiSessionResponse> parse(Uri uri, InputStream inputStream) throws IOException {
    try {
      final String json = Util.fromUtf8Bytes(Util.toByteArray(inputStream));
      return SsaiSessionResponse.parseList(json);
    } catch (Exception ex) {
      throw new IOException("SsaiSessionのパースに失敗しました。", ex);
    }
  }

  public ParsingLoadable createLoadable(ExtraParamSettings settings) {
    String baseUrl = settings.getBaseUrl();
    if (baseUrl == null) {
      baseUrl = "https://ssai.api.streaks.jp/v1";
    }
    Uri uri = buildSessionUri(baseUrl, settings.getProjectId(), settings.getMediaId());
    uri = appendParams(uri, settings.getParameters());

    final String postBody = buildSessionBody(
        settings.getCustomerId(),
        settings.getSessionToken(),
        settings.getExtraParameters()
    ).toString();
    ParsingLoadable loader = makePostLoadable(uri.toString(), settings, postBody);
    return loader;
  }

  /**
   * The fixed segments are encoded, but the project and media ids are inserted unencoded. Example:
   * base ".../v1" with project p and media m gives ".../v1/projects/p/medias/m/ssai/session".
   */
  public Uri buildSessionUri(String baseUrl, String projectId, String mediaId) {
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("projects")
        .appendEncodedPath(projectId)
        .appendPath("medias")
        .appendEncodedPath(mediaId)
        .appendPath("ssai")
        .appendPath("session");
    return builder.build();
  }

  /**
   * With customer c1, a null token and extras {pos: pre, "": x}, the body is
   * {"id":"c1","token":"","ads_params":{"pos":"pre"}}. Empty keys are skipped, and a null value or
   * null token becomes an empty string. A null customer id leaves id out, because JSONObject.put
   * with a null value removes the key.
   */
  private JSONObject buildSessionBody(String customerId, String sessionToken, Map extraParameters) {
    JSONObject object = new JSONObject();

    try {
      object.put("id", customerId);
      object.put("token", (sessionToken == null) ? "" : sessionToken);
      JSONObject adsParams = new JSONObject();
      if (extraParameters != null) {
        Set<String> keys = extraParameters.keySet();
        for (String key : keys) {
          if (TextUtils.isEmpty(key)) continue;
          // A value that is not a String throws ClassCastException. The catch below absorbs it,
          // and the body is returned with only the fields put before the throw, without
          // ads_params.
          String value = (String) extraParameters.get(key);
          if (value == null) value = "";
          adsParams.put(key, value);
        }
      }
      object.put("ads_params", adsParams);
    } catch (Exception ex) {
    }

    return object;
  }
}
