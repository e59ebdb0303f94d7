/*
 * Gson mapping target: a JSON object's "data" array fills videoInfoList, each element becoming a
 * FallbackVideoInfo from its "videoId", "stream_url" and "dai_asset_key" keys.
 */
package jp.co.zenneno.videoplayerlib.data.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveFallbackInfoEntity {

    public static class FallbackVideoInfo {
        @SerializedName("videoId")
        public String videoId;

        @SerializedName("stream_url")
        public String streamUrl;

        @SerializedName("dai_asset_key")
        public String daiAssetKey;
    }

    @SerializedName("data")
    public ArrayList<FallbackVideoInfo> videoInfoList;
}
