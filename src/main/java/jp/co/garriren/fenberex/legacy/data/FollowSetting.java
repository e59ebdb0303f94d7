/*
 * Display settings read from JSON for the popup, the au ID popup, the top follow area and the top
 * notice. Each flag is paired with an id where one exists, and every value is exposed only through
 * getters.
 */
package jp.co.garriren.fenberex.legacy.data;

import com.google.gson.annotations.SerializedName;

public class FollowSetting {

    public static final int SHOW = 1;

    @SerializedName("popup")
    private int popup;
    /**
     * Area and timing are kept as bytes, while the popup and notice flags are ints.
     */
    @SerializedName("topFollowArea")
    private byte topFollowArea;
    @SerializedName("callTiming")
    private byte callTiming;
    @SerializedName("auIDPopup")
    private int auIDPopup;
    @SerializedName("popupId")
    private String popupId;

    @SerializedName("topNotice")
    private int topNotice;

    public int getAuIDPopup() {
        return auIDPopup;
    }

    public String getAuIDPopupId() {
        return auIDPopupId;
    }

    public String getPopupId() {
        return popupId;
    }

    public int getPopup() {
        return popup;
    }

    public byte getTopFollowArea() {
        return topFollowArea;
    }

    public byte getCallTiming() {
        return callTiming;
    }

    /**
     * Declared after its getter, which Java allows; Gson finds it by the annotated key, whatever
     * its position in the class.
     */
    @SerializedName("auIDPopupId")
    private String auIDPopupId;

    @SerializedName("topNoticeId")
    private String topNoticeId;

    public int getTopNotice() {
        return topNotice;
    }

    public String getTopNoticeId() {
        return topNoticeId;
    }
}
