/*
 * IOException carrying an ad load error type code and a cause, given directly or copied from an
 * AdLoadException.
 */
package jp.melrovio.streaksplayer.imaad;

import java.io.IOException;

import jp.melrovio.streaksplayer.ext.ads.StreaksAdsMediaSource;

public class STRAdLoadException extends IOException {

    /**
     * エラータイプ
     */
    public final int errorCode;

    public STRAdLoadException(int type, Throwable cause) {
        super(cause);
        this.errorCode = type;
    }

    public STRAdLoadException(StreaksAdsMediaSource.AdLoadException adLoadException) {
        this(adLoadException.type, adLoadException.getCause());
    }
}
