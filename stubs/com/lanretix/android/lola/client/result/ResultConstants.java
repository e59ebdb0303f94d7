// Stand-in for the LOLa (au ID sign-in) SDK's result table, which the repo lacks. S_* are the synchronous
// results of the API calls, A_* the results their callbacks get; each maps to a code of auIdLoginLOLa.Result.
package com.lanretix.android.lola.client.result;

import static com.lanretix.android.lola.auIdLoginLOLa.Result.*;

import com.lanretix.android.lola.auIdLoginLOLa;

public final class ResultConstants {
    private ResultConstants() {
    }

    public static final SyncResult S_CLIENT_NO_ERROR = new SyncResult(LOLA_RESULT_NO_ERROR, "00");
    public static final SyncResult S_CLIENT_ERR_PARAM = new SyncResult(LOLA_RESULT_ERR_PARAM, "00");
    public static final SyncResult S_CLIENT_ERR_SETTING_00 = new SyncResult(LOLA_RESULT_ERR_SETTING, "00");
    public static final SyncResult S_CLIENT_ERR_SETTING_01 = new SyncResult(LOLA_RESULT_ERR_SETTING, "01");
    public static final SyncResult S_CLIENT_ERR_SETTING_02 = new SyncResult(LOLA_RESULT_ERR_SETTING, "02");
    public static final SyncResult S_CLIENT_ERR_OTHER = new SyncResult(LOLA_RESULT_ERR_OTHER, "00");
    public static final SyncResult S_CLIENT_ILLEGAL_FUNCTION_CALL = new SyncResult(LOLA_RESULT_ERR_ILLEGAL_FUNCTION_CALL, "00");
    public static final SyncResult S_CLIENT_ALREADY_STARTED = new SyncResult(LOLA_RESULT_ERR_ALREADY_STARTED, "00");
    public static final SyncResult S_CLIENT_NO_SUPPORT_ABI = new SyncResult(LOLA_RESULT_ERR_NO_SUPPORT_ABI, "00");

    public static final AsyncResult A_SUCCESS = new AsyncResult(LOLA_RESULT_NO_ERROR, "00");
    public static final AsyncResult A_CLIENT_UNEXPECTED = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "01");
    public static final AsyncResult A_CLIENT_CUSTOM_TABS_INVALID = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "02");
    public static final AsyncResult A_CLIENT_ERR_LUNCH_CUSTOM_TABS_FAILED = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "03");
    public static final AsyncResult A_CLIENT_ERR_LAUNCH_WEB_VIEW_FAILED = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "04");
    public static final AsyncResult A_CLIENT_ERR_OIDC_RES_URI_NULL = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "05");
    public static final AsyncResult A_CLIENT_ERR_OIDC_RES_STATE_INVALID = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "06");
    public static final AsyncResult A_CLIENT_ERR_OIDC_RES_CODE_INVALID = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "07");
    public static final AsyncResult A_CLIENT_ERR_FORCED_CANCEL = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "08");
    public static final AsyncResult A_CCA_ERR_OTHER = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "09");
    public static final AsyncResult A_CCA_ERR_REQUEST_PARAM_EXPIRED = new AsyncResult(LOLA_ERR_DISPLAY_TEXT, "10");
    public static final AsyncResult A_CLIENT_ERR_CONNECTION = new AsyncResult(LOLA_ERR_CONNECTION, "00");
    public static final AsyncResult A_CLIENT_USER_CANCEL = new AsyncResult(LOLA_USER_CANCEL, "00");
    public static final AsyncResult A_SECURE_STORAGE_NEED_CLEAR = new AsyncResult(LOLA_ERR_NEED_DELETE_DATA, "00");
    public static final AsyncResult A_CLIENT_REFRESH_TOKEN_DOES_NOT_EXIST = new AsyncResult(LOLA_ERR_REFRESH_TOKEN_DOES_NOT_EXIST, "00");
    public static final AsyncResult A_CLIENT_APP_CANCEL = new AsyncResult(LOLA_APP_CANCEL, "00");
    public static final AsyncResult A_CLIENT_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED =
            new AsyncResult(LOLA_ERR_CONFIG_ONFOREGROUNDCALLBACK_FAILED, "00");
    public static final AsyncResult A_CLIENT_EPHEMERAL_BROWSING_FAILED = new AsyncResult(LOLA_ERR_CONFIG_EPHEMERAL_BROWSING_FAILED, "00");

    /**
     * The message names the call, the code and its detail, e.g. "02-54-00"; a sign-in failure the user
     * is shown (LOLA_ERR_DISPLAY_TEXT) starts with a text for the screen, and a cancel is only that text.
     */
    static auIdLoginLOLa.Result toResult(int code, String apiCode, String detailCode, String serverError) {
        if (code == LOLA_RESULT_NO_ERROR) {
            return new auIdLoginLOLa.Result(code, "");
        }
        if (code == LOLA_USER_CANCEL) {
            return new auIdLoginLOLa.Result(code, "ログインがキャンセルされました。");
        }
        String id = apiCode + "-" + code + "-" + detailCode + (serverError == null ? "" : " " + serverError);
        String text = code == LOLA_ERR_DISPLAY_TEXT ? "au IDでログインできませんでした。" : "";
        return new auIdLoginLOLa.Result(code, text + "(" + id + ")");
    }
}
