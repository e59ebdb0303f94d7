// Stand-in for the VR Interactive Tracking SDK's beacon request (Retrofit): a GET of the beacon path with its query.
package jp.co.cylaro.interactive.domain.publish;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SendService {
    @GET("{path}")
    Call<Void> send(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> query);
}
