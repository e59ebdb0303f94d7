/*
 * Fetches livestream info from a caller-built path inserted unescaped into the URL, parsed as
 * AbsResponse<LivestreamInfo>.
 */
package jp.co.garriren.fenberex.legacy.api;

import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.LivestreamInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NoPrefixApiHelper {
    @GET("{link}")
    Call<AbsResponse<LivestreamInfo>> fetchLiveStream(@Path(encoded = true, value = "link") String link);
}
