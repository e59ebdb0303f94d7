/*
 * GETs fixed JSON files relative to the base URL; checkVersion maps its response straight to
 * Version, while the other two expect the AbsResponse wrapper.
 */
package jp.co.garriren.fenberex.legacy.api;

import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl;
import jp.co.garriren.fenberex.legacy.data.MessageError;
import jp.co.garriren.fenberex.legacy.data.Version;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StaticApiHelper {
    @GET("json/news-android.json")
    Call<Version> checkVersion();

    @GET("json/au_send_log_url.json")
    Call<AbsResponse<AuSendLogUrl>> getAuSendLogUrl();

    @GET("auid/json/error_duplicate_mail.json")
    Call<AbsResponse<MessageError>> getErrorMessageEmailExisted();
}
