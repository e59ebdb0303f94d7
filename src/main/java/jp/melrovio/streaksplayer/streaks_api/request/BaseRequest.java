/*
 * Base class for HTTP API requests. A subclass builds a ParsingLoadable in getLoadable, usually
 * through makeGetLoadable or makePostLoadable, which attach the subclass's parse method as the
 * response parser. getModel runs that loadable on a new StreaksLoader and posts either the parsed
 * result or an exception to a Callback2 through a Handler bound to the given looper, or to the
 * main looper if none is given. Retry delays come from StreaksLoadErrorPolicy, and the returned
 * LoaderHandle lets the caller stop the load and release the loader.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.melrovio.streaksplayer.ext.datasource.DataSpec;
import jp.melrovio.streaksplayer.ext.datasource.HttpDataSourceFactory;
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;
import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.ext.upstream.StreaksLoader;
import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRUtil;

public abstract class BaseRequest implements ParsingLoadable.Parser2 {

    /**
     * Holds a loader so the caller can stop it; cancel only cancels an active load, but it always
     * releases the loader.
     */
    public static class LoaderHandle {
        private final StreaksLoader loader;

        public LoaderHandle(StreaksLoader loader) {
            this.loader = loader;
        }

        public void cancel() {
            if (loader.isLoading()) {
                loader.cancelLoading();
            }
            loader.release();
        }

    }

    /**
     * Both methods are called on the request's handler, never on the loader's thread, because
     * postSuccess and postFailure post them there.
     */
    public interface Callback2<T> {
        void onSuccess(T model);
        void onFail(Exception e);
    }

    /**
     * A null looper falls back to the main looper, so callbacks then run on the main thread.
     */
    public BaseRequest(Looper looper) {
        if (looper == null) {
            looper = Objects.requireNonNull(Looper.getMainLooper());
        }
        handler = new Handler(looper);
        errorHandlingPolicy = new StreaksLoadErrorPolicy(2);
    }

    public static final String TAG = BaseRequest.class.getSimpleName();

    /**
     * Bound to the constructor's looper; every Callback2 call and every delayed error check runs
     * here.
     */
    protected final Handler handler;

    /**
     * Consulted on every load error for a retry delay; getModel also passes its minimum retry
     * count to startLoading. It is not final, so a subclass may replace it before getModel runs.
     */
    protected StreaksLoadErrorPolicy errorHandlingPolicy;

    protected Uri appendParams(Uri uri, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return uri;
        }

        Uri.Builder builder = uri.buildUpon();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }

        return builder.build();
    }

    public abstract ParsingLoadable getLoadable(StreaksApiSettings settings);

    /**
     * Calls getLoadable outside the try block, so an exception from a subclass's getLoadable
     * reaches the caller directly and not onFail.
     */
    public LoaderHandle getModel(StreaksApiSettings settings, Callback2 callback) {
        ParsingLoadable loadable = getLoadable(settings);
        // The name carries the class name and the request URI, or an empty suffix when the
        // loadable has no dataSpec.
        StreaksLoader loader = new StreaksLoader("Loader:" + getClass().getSimpleName() + "-" + (loadable.dataSpec != null ? loadable.dataSpec.uri : ""));
        try {
            loader.startLoading(loadable, new StreaksLoader.LoadCallback() {
                public void onLoadCompletedInternal(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
                    // Releases the loader before posting, so the loader is done before onSuccess
                    // runs; the model is whatever parse returned.
                    loader.release();
                    postSuccess(callback, loadable.getResult());
                }

                // A cancellation produces neither onSuccess nor onFail, so a caller that uses
                // LoaderHandle.cancel hears nothing back.
                public void onLoadCanceledInternal(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                    // なんもしない
                }

                public StreaksLoader.LoadErrorAction onLoadErrorInternal(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                    LoadEventInfo loadEventInfo = new LoadEventInfo(loadable.loadTaskId, loadable.dataSpec, loadable.getResponseHeaders(), loadable.getUri(), elapsedRealtimeMs, loadDurationMs, loadable.getBytesLoaded());
                    MediaLoadData mediaLoadData = new MediaLoadData(loadable.dataType);

                    // Builds the same error info a media load would pass to the policy; a
                    // C.TIME_UNSET delay means stop retrying.
                    long retryDelayMs = errorHandlingPolicy.getRetryDelayMs(
                            new LoadErrorContext.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount));

                    // catch block へ飛ばすための処理
                    boolean dontRetry = retryDelayMs == C.TIME_UNSET;
                    // Every error, including one that will be retried, schedules this check 100 ms
                    // later on the handler; only if maybeThrowError throws is the loader released
                    // and onFail called.
                    handler.postDelayed(() -> {
                        try {
                            loader.maybeThrowError();
                        } catch (Exception e) {
                            loader.release();
                            postFailure(callback, e);
                        }
                    }, 100);
                    // Either ends retries or asks the loader to retry after the delay chosen by
                    // the policy.
                    return dontRetry ?
                            StreaksLoader.DONT_RETRY :
                            StreaksLoader.createRetryAction(false, retryDelayMs);
                }

                // The casts rely on startLoading receiving only the ParsingLoadable built above.
                @Override
                public void onLoadCanceled(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                    onLoadCanceledInternal((ParsingLoadable) loadable, elapsedRealtimeMs, loadDurationMs, released);
                }

                @Override
                public void onLoadCompleted(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
                    onLoadCompletedInternal((ParsingLoadable) loadable, elapsedRealtimeMs, loadDurationMs);
                }

                @Override
                public StreaksLoader.LoadErrorAction onLoadError(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                    return onLoadErrorInternal((ParsingLoadable) loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
                }
            }, errorHandlingPolicy.getMinRetryCount(10001));
        } catch (Exception e) {
            // Covers a synchronous failure in startLoading; a handle is still returned, so calling
            // cancel on it afterwards works the same way.
            loader.release();
            postFailure(callback, e);
        }
        return new LoaderHandle(loader);
    }

    /**
     * A null callback drops the result silently.
     */
    private void postSuccess(Callback2 callback, Object model) {
        if (callback != null) {
            handler.post(()->callback.onSuccess(model));
        }
    }

    /**
     * Like postSuccess, this runs onFail on the handler's looper and drops the call when callback
     * is null.
     */
    private void postFailure(Callback2 callback, Exception e) {
        if (callback != null) {
            handler.post(()->callback.onFail(e));
        }
    }

    /**
     * A null or empty user agent falls back to the default. Timeouts and redirects come from
     * settings, headers come from the overridable makeHeaders with null values skipped, and the
     * response goes to this.parse.
     */
    protected ParsingLoadable makeGetLoadable(String url, StreaksApiSettings settings) {
        String userAgent = settings.getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = STRUtil.getDefaultUserAgent(null);
        }
        StreaksHttpDataSource dataSource = new HttpDataSourceFactory.HttpDataSourceBuilder()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(settings.getConnectTimeoutMs())
                .setReadTimeoutMs(settings.getReadTimeoutMs())
                .setFollowRedirects(settings.isFollowRedirects())
                .build();
        Map<String,String> headers = makeHeaders(settings);
        if (headers != null) {
            for (String key: headers.keySet()) {
                String val = headers.get(key);
                if (val == null) {continue;}
                dataSource.setRequestProperty(key, val);
            }
        }
        DataSpec dataSpec = new DataSpec.DataSpecBuilder()
                .setUri(url)
                .setHttpMethod(1)
                .setFlags(1)
                .build();
        return new ParsingLoadable<>(dataSource, dataSpec, 10001, this::parse);
    }

    /**
     * Returns null only for null settings, which callers check; otherwise it returns a mutable map
     * that may be empty, so subclasses can add entries.
     */
    protected Map<String,String> makeHeaders(StreaksApiSettings settings) {
        if (settings == null) { return null; }
        Map<String,String> headers = new HashMap<>();
        if (settings.getStreaksClient() != null) {
            headers.put("X-Streaks-Client", settings.getStreaksClient());
        }
        return headers;
    }

    /**
     * Same setup as makeGetLoadable, except that json becomes a UTF-8 body; a null json gives a
     * null body but still sets Content-Type.
     */
    protected ParsingLoadable makePostLoadable(String url, StreaksApiSettings settings, String json) {
        String userAgent = settings.getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = STRUtil.getDefaultUserAgent(null);
        }
        StreaksHttpDataSource dataSource = new HttpDataSourceFactory.HttpDataSourceBuilder()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(settings.getConnectTimeoutMs())
                .setReadTimeoutMs(settings.getReadTimeoutMs())
                .setFollowRedirects(settings.isFollowRedirects())
                .build();
        Map<String,String> headers = makeHeaders(settings);
        if (headers != null) {
            for (String key : headers.keySet()) {
                String val = headers.get(key);
                if (val == null) {continue;}
                dataSource.setRequestProperty(key, val);
            }
        }
        byte[] data = null;
        try {
            data = json != null ? Util.getUtf8Bytes(json) : null;
            // Sits inside the try, so if encoding throws, this header is skipped and the body
            // stays null.
            dataSource.setRequestProperty("Content-Type", "application/JSON; charset=utf-8");
        } catch (Exception e) {/*なんもしない*/}
        DataSpec dataSpec = new DataSpec.DataSpecBuilder()
                .setUri(url)
                .setHttpMethod(2)
                .setHttpBody(data)
                .setFlags(1)
                .build();

        return new ParsingLoadable<>(dataSource, dataSpec, 10001, this::parse);
    }

    /**
     * The returned object is what onSuccess receives.
     */
    @Override
    public abstract Object parse(Uri uri, InputStream in) throws IOException;

}
