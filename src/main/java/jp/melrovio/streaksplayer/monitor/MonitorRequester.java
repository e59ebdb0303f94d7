/*
 * Sends monitoring requests as HTTP GETs and reports the outcome to a RequestCallback on the
 * handler's thread. buildUrl puts the host and a service code into the path and turns the
 * parameter map into query parameters; arrays and maps are first serialized into JSON-like strings
 * by stringifyValue, joinArray and toJsonObject. request starts the load on a fresh StreaksLoader
 * and lets a StreaksLoadErrorPolicy pick retry delays. Success, or a loader error found after a
 * retry decision, ends in notifyCallback, which cancels the loader first. In debug mode no request
 * is sent and success is reported at once.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import jp.melrovio.streaksplayer.ext.datasource.DataSpec;
import jp.melrovio.streaksplayer.ext.datasource.HttpDataSourceFactory;
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;
import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.ext.upstream.StreaksLoader;
import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;

public class MonitorRequester {
    public static final int FLAG_NONE = 0;
    private final Handler handler;
    private final String host;
    /**
     * Replaced on every request call; handleLoadError reads it to get retry delays.
     */
    private StreaksLoadErrorPolicy apiClient;
    private final String userAgent;
    private RequestCallback listener;
    /**
     * Replaced on every request call, so only the latest request can be cancelled or checked for
     * errors.
     */
    private StreaksLoader loader;
    private boolean debugMode = false;

    public interface RequestCallback {
        void onFailure();

        default void onSuccess() {

        }
    }

    public MonitorRequester(String host, String userAgent, Context context) {
        this.host = host;
        this.userAgent = userAgent;
        // Handler built with no Looper argument, so it uses the Looper of the thread that
        // constructs this object; callbacks and delayed error checks run there.
        this.handler = new Handler();
    }

    public void setDebugMode(boolean isDebug) {
        this.debugMode = isDebug;
    }

    /**
     * Boxed numbers and booleans become String.valueOf text, arrays go to joinArray, maps to
     * toJsonObject, and anything else is cast to String. A null value or a type the String cast
     * rejects throws inside the try, so the method returns null.
     */
    private String stringifyValue(Object value) {
        try {
            if (value instanceof Integer ||
                    value instanceof Long ||
                    value instanceof Boolean ||
                    value instanceof Float ||
                    value instanceof Double) {
                return String.valueOf(value);
            } else if (value.getClass().isArray()) {
                return joinArray((Object[]) value);
            } else if (value instanceof Map) {
                return toJsonObject((Map) value);
            } else {
                return (String) value;
            }
        } catch (Exception exception) {
            new StringBuilder("String型へ変換失敗 value:").append(value);
            return null;
        }
    }

    /**
     * Decides which values buildUrl passes through stringifyValue; a plain String is not included
     * here and is handled by buildUrl's own branch.
     */
    private boolean isPrimitiveValue(Object value) {
        return value instanceof Integer || value instanceof Long || value instanceof Boolean ||
                value instanceof Float || value instanceof Double ||
                value instanceof String[] || value instanceof Map;
    }

    /**
     * Cancels the current loader before reporting, then posts the result to the handler thread;
     * with no callback set, only the cancel happens.
     */
    private void notifyCallback(boolean result) {
        cancelLoader();

        if (listener == null)
            return;

        handler.post(() -> {
            if (result) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        });
    }

    /**
     * Each element is stringified and wrapped in double quotes, and elements that come out null or
     * empty are skipped. For example, {"x", "", 2} gives ["x","2"]; if nothing is left the result
     * is the empty string rather than "[]".
     */
    private String joinArray(Object[] obj) {
        StringBuilder sb = new StringBuilder();
        for (Object child : obj) {
            String val = stringifyValue(child);
            if (!TextUtils.isEmpty(val)) {
                sb.append(sb.length() == 0 ? "[" : ",");
                sb.append('"')
                        .append(val)
                        .append('"');
            }
        }
        if (sb.length() != 0) {
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * 文字列に変換できない値のキーは含めない。
     *
     * @param params jsonへ変換したいマップ
     * @return jsonオブジェクトの文字列、または生成するjsonオブジェクトが存在しない場合はnull
     */
    private String toJsonObject(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object key : params.keySet()) {
            if (!(key instanceof String)) continue;
            String objKey = (String) key;
            String val = stringifyValue(params.get(objKey));
            if (val == null) continue;

            if (sb.length() != 0) {
                sb.append(",");
            }
            // Nested arrays and objects already carry their own brackets, so they go in unquoted;
            // every other value, numbers included, is quoted. For example, {a=1, b=[x]} gives
            // {"a":"1","b":["x"]}. An empty array serializes to "" and is therefore written as
            // "b":"".
            boolean shouldQuoteVal = !val.startsWith("{") && !val.startsWith("[");
            sb.append('"')
                    .append(objKey)
                    .append('"')
                    .append(":");
            if (shouldQuoteVal) {
                sb.append('"');
            }
            sb.append(val);
            if (shouldQuoteVal) {
                sb.append('"');
            }
        }

        if (sb.length() != 0) {
            return "{" + sb.toString() + "}";
        } else {
            return null;
        }
    }

    /**
     * The result is https plus the host, then serviceCode as one path segment, then one query
     * parameter per map entry, with Uri.Builder doing the encoding. Keys are cast to String, so
     * any other key type throws ClassCastException.
     */
    public String buildUrl(String serviceCode, Map paramMap) {
        Uri.Builder uriBuilder = Uri.parse("https://" + host).buildUpon();

        uriBuilder.appendPath(serviceCode);

        if (paramMap != null) {
            for (Object key : paramMap.keySet()) {
                String strKey = (String) key;
                Object value = paramMap.get(key);

                String queryParam;
                // Numbers, booleans, String arrays and maps are serialized; if that gives null or
                // empty text the parameter is left out.
                if (isPrimitiveValue(value)) {
                    queryParam = stringifyValue(value);
                    if (TextUtils.isEmpty(queryParam))
                        continue;
                } else if (value instanceof String) {
                    queryParam = (String) value;
                } else {
                    new StringBuilder("対象外の値 ").append(strKey).append(":").append(value);
                    continue;
                }

                uriBuilder.appendQueryParameter(strKey, queryParam);
            }
        }
        return uriBuilder.build().toString();
    }

    private void cancelLoader() {
        if (loader != null) {
            loader.cancelLoading();
        }
    }

    /**
     * Stores the callback, then builds a new loader, a new error policy and the URL. Outside debug
     * mode the load runs asynchronously and the callback comes later from the load callbacks; if
     * startLoading throws, or in debug mode, the callback is scheduled directly at the end.
     */
    public void request(String serviceCode, @Nullable Map paramMap, RequestCallback callback) {
        listener = callback;
        boolean result = false;
        loader = new StreaksLoader("MonitorRequest-" + serviceCode);
        apiClient = new StreaksLoadErrorPolicy(3);

        Uri uri = Uri.parse(buildUrl(serviceCode, paramMap));

        if (!debugMode) {
            StreaksHttpDataSource dataSource = new HttpDataSourceFactory.HttpDataSourceBuilder()
                    .setUserAgent(userAgent)
                    .build();
            ParsingLoadable<String> parsingLoadable = new ParsingLoadable<>(dataSource, new DataSpec.DataSpecBuilder().setUri(uri.toString()).build(), 10001, new ResponseBodyParser());
            try {
                loader.startLoading(parsingLoadable, new StreaksLoader.LoadCallback() {

                    public void handleLoadCompleted(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
                        notifyCallback(true);
                    }

                    public void handleLoadCanceled(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                    }

                    public StreaksLoader.LoadErrorAction handleLoadError(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                        LoadEventInfo loadEventInfo = new LoadEventInfo(
                                loadable.loadTaskId,
                                loadable.dataSpec,
                                loadable.getResponseHeaders(),
                                loadable.getUri(),
                                elapsedRealtimeMs,
                                loadDurationMs,
                                loadable.getBytesLoaded());
                        MediaLoadData mediaLoadData = new MediaLoadData(loadable.dataType);
                        long retryDelay = apiClient.getRetryDelayMs(new LoadErrorContext.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount));
                        // A TIME_UNSET delay from the policy means the load is not retried.
                        boolean shouldExit = retryDelay == C.TIME_UNSET;
                        // 少し待ってからローダーのエラーを確認する
                        handler.postDelayed(() -> {
                                    // Runs 100 ms after the error is handled, which gives the
                                    // loader time to act on the retry decision. If maybeThrowError
                                    // throws, the request is reported as failed and the loader is
                                    // cancelled.
                                    try {
                                        loader.maybeThrowError();
                                    } catch (Exception e) {
                                        new StringBuilder("エラー発見。コールバックを発行して終了する。").append(e);
                                        notifyCallback(false);
                                    }
                                }, 100L);

                        new StringBuilder("送信失敗 uri:").append(uri);
                        // With a delay, a non-fatal retry action is returned so the loader tries
                        // again after retryDelay milliseconds.
                        if (shouldExit) {
                            return StreaksLoader.DONT_RETRY;
                        }
                        return StreaksLoader.createRetryAction(false, retryDelay);
                    }

                    @Override
                    public void onLoadCanceled(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                        handleLoadCanceled((ParsingLoadable) loadable, elapsedRealtimeMs, loadDurationMs, released);
                    }

                    @Override
                    public void onLoadCompleted(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
                        handleLoadCompleted((ParsingLoadable) loadable, elapsedRealtimeMs, loadDurationMs);
                    }

                    @Override
                    public StreaksLoader.LoadErrorAction onLoadError(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                        return handleLoadError((ParsingLoadable) loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
                    }
                }, apiClient.getMinRetryCount(10001));
                // The load is running; the callback is delivered later by handleLoadCompleted or
                // by the delayed error check.
                return;
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Debug mode reports success without sending anything.
            result = true;
            new StringBuilder("debugモード ").append(uri);
        }
        notifyCallback(result);
    }

    /**
     * Reads the whole response as text with the platform default charset. Each line is trimmed,
     * and lines are joined with "\n". IOExceptions pass through, other failures are wrapped in an
     * IOException, and the reader is always closed.
     */
    static class ResponseBodyParser implements ParsingLoadable.Parser2<String> {
        @Override
        public String parse(@NonNull Uri uri, @NonNull InputStream inputStream) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String trimedLine = line.trim();
                    if (sb.length() != 0)
                        sb.append("\n");
                    sb.append(trimedLine);
                }
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("結果のパースに失敗しました。", e);
            } finally {
                Util.closeQuietly(reader);
            }

            return sb.toString();
        }
    }

}
