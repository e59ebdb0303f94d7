/*
 * Retrofit interface that sends analysis-log values as query parameters in a GET to the configured
 * base URL.
 */
package jp.co.garriren.fenberex.legacy.serveranalysislog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AnalysisLogApi {

    @GET(".")
    Call<Void> sendAnalysisLog(@QueryMap Map<String, String> params);
}
