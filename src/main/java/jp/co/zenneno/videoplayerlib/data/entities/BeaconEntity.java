/*
 * Carries beacon values; the UUID is static, so setUUID on any instance changes what every
 * instance's getUUID returns.
 */
package jp.co.zenneno.videoplayerlib.data.entities;

public class BeaconEntity {
    // 全インスタンスで共有
    static String uuid = "";

    public String refId = "";
    public String channelChangeCount = "";

    public boolean relatedVideoPlay = false;

    public String getUUID() {
        return uuid;
    }
    public void setUUID(String mUUID) {
        uuid = mUUID;
    }
}
