/*
 * Declares one GET endpoint returning an IpAddress wrapped in the legacy package's AbsResponse,
 * not data.AbsResponse.
 */
package jp.co.garriren.fenberex.api;

import jp.co.garriren.fenberex.legacy.data.AbsResponse;
import jp.co.garriren.fenberex.legacy.data.IpAddress;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetIpApiHelper {

    @GET("ipaddress")
    Call<AbsResponse<IpAddress>> getIpAddress();
}
