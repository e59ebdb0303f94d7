/*
 * Holds follow settings read from JSON: three int values for two popups and a top notice, each
 * paired with an id string, plus two byte values. It has getters only.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.SerializedName;

public class FollowSetting {

    /**
     * Only the value 1 has a name here. Gson leaves a missing key at 0 or null, so an absent
     * setting never equals SHOW.
     */
    public static final int SHOW = 1;

    @SerializedName("popup")
    public int popup;

    @SerializedName("popupId")
    public String popupId;

    @SerializedName("topNotice")
    public int topNotice;

    @SerializedName("topNoticeId")
    public String topNoticeId;

    @SerializedName("auIDPopup")
    public int auIDPopup;

    @SerializedName("auIDPopupId")
    public String auIDPopupId;

    @SerializedName("callTiming")
    public byte callTiming;

    @SerializedName("topFollowArea")
    public byte topFollowArea;

    public int getPopup() {
        return popup;
    }

    public String getPopupId() {
        return popupId;
    }

    public int getTopNotice() {
        return topNotice;
    }

    public String getTopNoticeId() {
        return topNoticeId;
    }

    public int getAuIDPopup() {
        return auIDPopup;
    }

    public String getAuIDPopupId() {
        return auIDPopupId;
    }

    public byte getCallTiming() {
        return callTiming;
    }

    public byte getTopFollowArea() {
        return topFollowArea;
    }
}
