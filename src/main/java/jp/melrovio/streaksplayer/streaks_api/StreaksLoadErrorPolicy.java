/*
 * Decides how long to wait before retrying a failed load, building on DefaultLoadErrorPolicy with
 * a minimum retry count of 3 by default. Parser errors, missing files, refused cleartext,
 * unexpected loader errors, out-of-range positions, and protocol or certificate failures get
 * C.TIME_UNSET instead of a delay. All other errors back off linearly up to a cap.
 */
package jp.melrovio.streaksplayer.streaks_api;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.datasource.DataSourceException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ProtocolException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.cert.CertificateException;

import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource;
import jp.melrovio.streaksplayer.ext.upstream.DefaultLoadErrorPolicy;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorPolicy;
import jp.melrovio.streaksplayer.ext.upstream.StreaksLoader;

public class StreaksLoadErrorPolicy extends DefaultLoadErrorPolicy {
  public StreaksLoadErrorPolicy() {
    super(3);
  }

  public StreaksLoadErrorPolicy(int minLoadableRetryCount) {
    super(minLoadableRetryCount);
  }

  @Override
  public long getRetryDelayMs(LoadErrorPolicy.LoadErrorInfo loadErrorInfo) {
    // The delay is (errorCount - 1) seconds, capped at 5 seconds. The first error retries at 0 ms,
    // the third waits 2000 ms, and the seventh and later wait 5000 ms.
    IOException exception = loadErrorInfo.exception;
    return (exception instanceof ParserException
            || exception instanceof FileNotFoundException
            || exception instanceof StreaksHttpDataSource.CleartextNotPermittedException
            || exception instanceof StreaksLoader.UnexpectedLoaderException
            || DataSourceException.isCausedByPositionOutOfRange(exception)
            || !isRetryable((Exception) exception))
        ? C.TIME_UNSET
        : Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
  }

  /**
   * An HttpDataSourceException is judged by its cause when that cause is an Exception. A wrapped
   * ProtocolException or SSL error is therefore classed the same as an unwrapped one.
   */
  private boolean isRetryable(Exception ex) {
    if (ex instanceof StreaksHttpDataSource.HttpDataSourceException) {
      Throwable cause = ex.getCause();
      if (cause instanceof Exception) {
        ex = (Exception) cause;
      }
    }

    if (ex instanceof ProtocolException) {
      return false;
    }

    if (ex instanceof SSLPeerUnverifiedException) {
      return false;
    }

    // A handshake failure counts as retryable unless its cause is a certificate exception from
    // either the javax.security.cert or the java.security.cert package.
    if (ex instanceof SSLHandshakeException) {
      Throwable cause = ex.getCause();
      return !(cause instanceof CertificateException
          || cause instanceof java.security.cert.CertificateException);
    }
    return true;
  }
}
