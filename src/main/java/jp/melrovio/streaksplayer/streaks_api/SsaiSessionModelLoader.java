/*
 * Fetches SSAI session entries through SsaiSessionRequest, rewrites the URL of each accepted
 * entry, and hands the new list to registered callbacks. The base loader runs fetches and
 * refreshes on its handler's looper and passes each result into sessionCallback. Only entries
 * whose sourceId equals the settings' customer id are kept. Each kept entry gets the customer id,
 * every extra parameter and the session token appended as query parameters. If no entry is left
 * after filtering, callbacks get a failure instead of an empty update. Settings are cast to
 * ExtraParamSettings, so load must be given that type.
 */
package jp.melrovio.streaksplayer.streaks_api;

import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest.Callback2;
import jp.melrovio.streaksplayer.streaks_api.request.SsaiSessionRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.ExtraParamSettings;

public class SsaiSessionModelLoader extends StreaksApiModelLoader {

  /**
   * One callback instance serves every fetch, because createCallback returns it each time. Results
   * arrive as a raw Object and are cast to a list of session responses.
   */
  private final Callback2 sessionCallback =
      new Callback2() {

        @Override
        public void onSuccess(final Object model) {
          handleSessions((List<SsaiSessionResponse>) model);
        }

        @Override
        public void onFail(final Exception ex) {
          notifyFailure(ex);
        }

        // Builds new response objects instead of changing the parsed ones. sourceId, name and data
        // are copied by reference, and only url is replaced.
        private void handleSessions(final List<SsaiSessionResponse> results) {
          final int size = results.size();
          final List<SsaiSessionResponse> modifiedList = new ArrayList<>();

          for (int idx = 0; idx < size; idx++) {
            final SsaiSessionResponse original = results.get(idx);
            // Drops null entries and entries whose sourceId differs from the customer id.
            // Util.areEqual treats two nulls as equal, so a null sourceId matches a null customer
            // id.
            if (original == null
                || !Util.areEqual(original.sourceId, ((ExtraParamSettings) settings).getCustomerId())) {
              continue;
            }

            final Uri.Builder builder = Uri.parse(original.url).buildUpon();

            final String customerId = ((ExtraParamSettings) settings).getCustomerId();
            if (!TextUtils.isEmpty(customerId)) {
              builder.appendQueryParameter("id", customerId);
            }

            Map<String, String> extraParams = ((ExtraParamSettings) settings).getExtraParameters();
            if (extraParams != null) {
              // Parameters are appended, not replaced, so a key already in the URL appears twice.
              // Null values become empty strings. Example: url ".../master.m3u8" with customer c1
              // and extras {a: 1} becomes "...?id=c1&a=1", then "&token=t" is added when a token
              // is set.
              for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                if (value == null) value = "";
                builder.appendQueryParameter(key, value);
              }
            }

            final String token = ((ExtraParamSettings) settings).getSessionToken();
            if (!TextUtils.isEmpty(token)) {
              builder.appendQueryParameter("token", token);
            }

            SsaiSessionResponse modified = new SsaiSessionResponse();
            modified.sourceId = original.sourceId;
            modified.name = original.name;
            modified.url = builder.build().toString();
            modified.data = original.data;

            modifiedList.add(modified);
          }

          // Also reached when the response list is empty.
          if (modifiedList.isEmpty()) {
            notifyFailure(new IllegalStateException("sourceIdが合致する結果が得られませんでした"));
            return;
          }

          for (StreaksApiCallback.SsaiSessionCallback callback
              : (CopyOnWriteArrayList<StreaksApiCallback.SsaiSessionCallback>) callbacks) {
            callback.onSessionsUpdated(modifiedList);
          }
        }
      };

  @Override
  BaseRequest createRequest() {
    return new SsaiSessionRequest(handler.getLooper());
  }

  @Override
  Callback2 createCallback() {
    return sessionCallback;
  }

  /**
   * Calls each callback directly on the thread that delivers the request result.
   * TracksModelLoader, by contrast, posts its failures to the handler.
   */
  private void notifyFailure(Exception ex) {
    for (StreaksApiCallback.SsaiSessionCallback callback
        : (CopyOnWriteArrayList<StreaksApiCallback.SsaiSessionCallback>) callbacks) {
      callback.onGetModelFailed(ex);
    }
  }
}
