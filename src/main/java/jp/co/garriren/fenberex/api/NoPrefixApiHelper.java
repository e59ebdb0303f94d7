/*
 * Fetches LivestreamInfo from a caller-supplied relative link, and encoded = true keeps its
 * slashes so the link may span path segments.
 */
package jp.co.garriren.fenberex.api;

import jp.co.garriren.fenberex.data.AbsResponse;
import jp.co.garriren.fenberex.data.LivestreamInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NoPrefixApiHelper {

    @GET("{link}")
    Call<AbsResponse<LivestreamInfo>> fetchLiveStream(@Path(value = "link", encoded = true) String link);
}
