// Stand-in for the LOLa (au ID sign-in) SDK's asynchronous result, which the repo lacks: the public code a
// callback's onFailure gets (auIdLoginLOLa.Result's LOLA_ERR_* and LOLA_USER_CANCEL…) and its detail code.
package com.lanretix.android.lola.client.result;

import com.lanretix.android.lola.auIdLoginLOLa;

public final class AsyncResult {
    private final int resultCode;
    private final String detailCode;

    AsyncResult(int resultCode, String detailCode) {
        this.resultCode = resultCode;
        this.detailCode = detailCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public auIdLoginLOLa.Result convertToResult(String apiCode) {
        return ResultConstants.toResult(resultCode, apiCode, detailCode, null);
    }

    /** With the error code the sign-in server answered, if any. */
    public auIdLoginLOLa.Result convertToResult(String apiCode, String ccaErrCode) {
        return ResultConstants.toResult(resultCode, apiCode, detailCode, ccaErrCode);
    }

    /** With the error type and code the sign-in server answered, if any. */
    public auIdLoginLOLa.Result convertToResult(String apiCode, String ccaErrType, String ccaErrCode) {
        String serverError = ccaErrType == null ? ccaErrCode : ccaErrType + " " + ccaErrCode;
        return ResultConstants.toResult(resultCode, apiCode, detailCode, serverError);
    }
}
