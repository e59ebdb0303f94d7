/*
 * Declares Retrofit GET calls for static JSON files. Each path is resolved against the base URL of
 * the Retrofit instance that builds this interface. Each method returns an unexecuted Call, which
 * the caller runs with execute or enqueue, and the converter in use maps the body to the declared
 * type.
 */
package jp.co.garriren.fenberex.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import jp.co.garriren.fenberex.data.FollowSetting;
import jp.co.garriren.fenberex.data.IpList;
import jp.co.garriren.fenberex.data.OpenBrowser;
import jp.co.garriren.fenberex.data.ResponseSet;
import jp.co.garriren.fenberex.data.Version;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StaticApiHelper {

    @GET("json/sidemenu.json")
    Call<JsonElement> getDynamicMenuSet();

    @GET("json/ip_list_v2.json")
    Call<IpList> getAuGlobalIpList();

    /**
     * The slug is placed into the file name, so slug "top" fetches json/double-bnr-top.json.
     */
    @GET("json/double-bnr-{slug}.json")
    Call<JsonObject> getConfigDoubleBanner(@Path("slug") String slug);

    @GET("json/follow-setting.json")
    Call<FollowSetting> getFollowSetting();

    @GET("json/news-android.json")
    Call<Version> checkVersion();

    @GET("json/url_event.json")
    Call<List<JsonObject>> getEventData();

    @GET("json/setting-push.json")
    Call<List<ResponseSet<JsonObject>>> getNotificationSetting();

    @GET("json/open_browser.json")
    Call<OpenBrowser> getOpenBrowser();
}
