// Stand-in for the LOLa (au ID sign-in) SDK's synchronous result, which the repo lacks: a public result code
// (auIdLoginLOLa.Result's LOLA_RESULT_*) and the detail code that tells the cause apart.
package com.lanretix.android.lola.client.result;

import com.lanretix.android.lola.auIdLoginLOLa;

public final class SyncResult {
    private final int resultCode;
    private final String detailCode;

    SyncResult(int resultCode, String detailCode) {
        this.resultCode = resultCode;
        this.detailCode = detailCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The result the public API returns from the call [apiCode] names ("00" init, "02" authentication, …). */
    public auIdLoginLOLa.Result convertToResult(String apiCode) {
        return ResultConstants.toResult(resultCode, apiCode, detailCode, null);
    }
}
