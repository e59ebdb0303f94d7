/*
 * Retrofit GET relative to the base URL, carrying analysis-log fields as query parameters; no
 * response body.
 */
package jp.co.garriren.fenberex.serveranalysislog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AnalysisLogApi {

    @GET(".")
    Call<Void> sendAnalysisLog(
            @QueryMap Map<String, String> parameters);
}
