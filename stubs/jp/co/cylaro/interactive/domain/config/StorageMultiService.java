// Stand-in for the VR Interactive Tracking SDK's request of a file of several configs (Retrofit).
package jp.co.cylaro.interactive.domain.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StorageMultiService {
    @GET("{path}")
    Call<Configs> fetchs(@Path(value = "path", encoded = true) String path);
}
