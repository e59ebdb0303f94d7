// Stand-in for the VR Interactive Tracking SDK's request of one config file (Retrofit).
package jp.co.cylaro.interactive.domain.config;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StorageSingleService {
    @GET("{path}")
    Call<ConfigFile> fetch(@Path(value = "path", encoded = true) String path);
}
