/*
 * Downloads one URL into one local file on a StreaksLoader and reports the outcome through a
 * Callback posted to a Handler. exec() fails at once when no target file could be resolved and
 * succeeds at once when the file already exists. Otherwise it starts the loader, with the task as
 * both the Loadable and its LoadCallback. load() streams the response into the file;
 * onLoadCompleted() releases the loader and posts the subclass's getResult(). onLoadError()
 * deletes the partial file and asks the error policy whether and when to retry. cancel() asks the
 * loader to stop, and cancelLoad() sets the flag that load() checks between chunks.
 */
package jp.melrovio.streaksplayer.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.util.Util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jp.melrovio.streaksplayer.ext.datasource.DataSourceInputStream;
import jp.melrovio.streaksplayer.ext.datasource.DataSpec;
import jp.melrovio.streaksplayer.ext.datasource.HttpDataSourceFactory;
import jp.melrovio.streaksplayer.ext.datasource.StatsDataSource;
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;
import jp.melrovio.streaksplayer.ext.upstream.StreaksLoader;
import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;
import jp.melrovio.streaksplayer.util.STRUtil;

/** ダウンロードタスク。 */
public abstract class STRDownloadTask<T> implements StreaksLoader.Loadable, StreaksLoader.LoadCallback {
    /** ログタグ。 */
    public static final String TAG = "STRDownloadTask";


    /** 完了リスナー。 */
    public interface Callback<T> {
        /** 成功。 */
        void onSuccess(T result);
        /** 失敗。 */
        void onFail(Exception e);
    }

    /** タスクID。 */
    public final long loadTaskId;
    /** エラーハンドリングポリシー。 */
    protected StreaksLoadErrorPolicy errorHandlingPolicy;
    /** ロードがキャンセルされたフラグ。 */
    protected volatile boolean loadCanceled;
    /** 発行元のURL。 */
    protected final Uri uri;
    /** ハンドラー。 */
    protected final Handler handler;
    /** タスク種別。 */
    public final int type = 10001;

    /** ダウンロード先ファイル。 */
    protected File downloadedFile;

    /** HTTPデータソース。 */
    protected final StreaksHttpDataSource httpDataSource;
    /** データソース。 */
    protected final StatsDataSource dataSource;
    /** データ指定。 */
    protected final DataSpec dataSpec;
    /** ローダー。 */
    private final StreaksLoader loader;
    /** 完了リスナー。 */
    private Callback<T> callback;

    /**
     * These interface callbacks cast the loadable to this class and forward to the typed
     * overloads. The loadable is this task, because exec() passes itself as both arguments.
     */
    @Override
    public void onLoadCanceled(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // 解放する。
        onLoadCanceled((STRDownloadTask<?>)loadable, elapsedRealtimeMs, loadDurationMs, released);
    }

    /**
     * A cancelled load only releases the loader; no Callback method is posted.
     */
    public void onLoadCanceled(STRDownloadTask<?> loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // 解放する。
        loader.release();
    }

    @Override
    public void onLoadCompleted(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        onLoadCompleted((STRDownloadTask) loadable, elapsedRealtimeMs, loadDurationMs);
    }

    /**
     * The Callback gets the subclass's getResult() and runs later on the handler thread, not
     * inside this loader callback.
     */
    public void onLoadCompleted(STRDownloadTask<?> loadable, long elapsedRealtimeMs, long loadDurationMs) {
        // 解放する。
        loader.release();
        // 完了リスナーを呼ぶ。
        postSuccess(getResult());
    }

    @Override
    public StreaksLoader.LoadErrorAction onLoadError(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        return onLoadError((STRDownloadTask<?>) loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
    }

    public StreaksLoader.LoadErrorAction onLoadError(STRDownloadTask<?> loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        // The partial file must go because exec() treats any existing file as a finished download.
        if (null != downloadedFile&&downloadedFile.delete()) {
            // 失敗したので強制的にファイルを削除する。
        }
        // 通信イベント情報を取得する。
        LoadEventInfo loadEventInfo = new LoadEventInfo(
                loadable.loadTaskId,
                loadable.dataSpec,
                loadable.uri,
                loadable.dataSource.getResponseHeaders(),
                elapsedRealtimeMs,
                loadDurationMs,
                loadable.dataSource.getBytesRead()
        );
        // メディアデータ情報を取得する。
        MediaLoadData mediaLoadData = new MediaLoadData(10001);
        // Bundles this attempt's request, response headers, duration and bytes read with the error
        // and errorCount for the error policy.
        LoadErrorContext.LoadErrorInfo loadErrorInfo = new LoadErrorContext.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount);
        long retryDelayMs = this.errorHandlingPolicy.getRetryDelayMs(loadErrorInfo);
        // C.TIME_UNSET from the policy means no further retry; any other value becomes the retry
        // delay.
        boolean dontRetry = retryDelayMs == C.TIME_UNSET;
        // Runs 100 ms later on the handler, after this method has returned its action. Unless the
        // load was cancelled, a throw from maybeThrowError() releases the loader and posts the
        // failure to the Callback.
        handler.postDelayed(() -> {
            if (!loadCanceled) {
                try {
                    loader.maybeThrowError();
                } catch (Exception e) {
                    loader.release();
                    postFail(e);
                }
            }
        }, 100);
        return dontRetry ? StreaksLoader.DONT_RETRY: StreaksLoader.createRetryAction(false, retryDelayMs);
    }

    /**
     * コンストラクタ
     * @param looper ルーパー
     * @param uri TaskのUri
     * @param downloadedFile ダウンロード先ファイル
     * @param userAgent ユーザーエージェント
     * @param callback コールバック
     */
    public STRDownloadTask(
            @Nullable Looper looper,
            @NonNull Uri uri,
            @Nullable File downloadedFile,
            @Nullable String userAgent,
            @NonNull Callback<T> callback) {
        this.loadTaskId = LoadEventInfo.generateLoadTaskId();
        this.uri = uri;
        // Callbacks are delivered on this looper, or on the main looper when none is passed.
        if (null == looper) {
            looper = Objects.requireNonNull(Looper.getMainLooper());
        }
        this.handler = new Handler(looper);
        // ここでエラーポリシー設定
        this.errorHandlingPolicy = new StreaksLoadErrorPolicy(2);
        this.callback = callback;

        // Connect and read timeouts are 10 seconds each. StatsDataSource wraps the HTTP source so
        // onLoadError() can report response headers and bytes read.
        this.httpDataSource = new HttpDataSourceFactory.HttpDataSourceBuilder()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(10000)
                .setReadTimeoutMs(10000)
                .build();
        this.dataSource = new StatsDataSource(httpDataSource);
        this.dataSpec = new DataSpec.DataSpecBuilder()
                .setUri(uri)
                .setHttpMethod(1)
                .build();
        this.loader = new StreaksLoader("Loader:" + this.dataSpec.uri);
        // An explicit file wins. Otherwise the file is derived from the URI path under the offline
        // manager's directory. It stays null when that is not possible, which exec() then reports
        // as a failure.
        if (null != downloadedFile) {
            this.downloadedFile = downloadedFile;
            return;
        }
        // ダウンロード先ファイルが指定されていない場合は、URIのパスから取得する。
        List<String> segments = uri.getPathSegments();
        if (null == segments) {
            return;
        }
        String path = STROfflinePlaybackManager.getInstance().getPath();
        this.downloadedFile = resolveInBaseDir(path, STRUtil.join(segments));
    }

    /**
     * 基準フォルダ配下のファイルを取得する。
     * @param basePath 基準フォルダのパス
     * @param child 基準フォルダからの相対パス
     * @return 基準フォルダ配下に収まる場合はファイル、それ以外はnull
     */
    @Nullable
    private static File resolveInBaseDir(@Nullable String basePath, String child) {
        // Both paths are canonicalized, so "." and ".." parts and links are resolved before the
        // prefix test. Appending the separator means a sibling such as /data/xy does not count as
        // inside /data/x, and the base itself is rejected. Example: base /data/x with a child
        // resolving to /data/y fails the /data/x/ prefix and gives null.
        File base = new File(basePath, "");
        File file = new File(basePath, child);
        try {
            String baseCanonical = base.getCanonicalPath();
            String fileCanonical = file.getCanonicalPath();
            String prefix = baseCanonical.endsWith(File.separator)
                    ? baseCanonical : baseCanonical + File.separator;
            if (fileCanonical.startsWith(prefix)) {
                return file;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * 失敗のコールバック。
     * @param e 例外
     */
    private void postFail(final Exception e) {
        // Results are posted, never run inline, so they arrive on the handler's looper thread;
        // without a callback the result is dropped.
        if (null == handler || null == callback) {
            return;
        }
        handler.post(() -> callback.onFail(e));
    }

    /**
     * 成功のコールバック。
     * @param result 結果
     */
    private void postSuccess(final T result) {
        if (null == handler || null == callback) {
            return;
        }
        handler.post(() -> callback.onSuccess(result));
    }

    /**
     * キャンセル。
     */
    public void cancel() {
        // Does nothing unless a load is running, so a task whose posted startLoading has not yet
        // run is not stopped here.
        if (!loader.isLoading()) {
            return;
        }
        loader.cancelLoading();
    }

    @Override
    public void cancelLoad() {
        // This is the Loadable hook for cancellation. load() checks the flag after each read, and
        // the delayed error check skips its work when it is set.
        loadCanceled = true;
    }

    /**
     * 実行。
     */
    public void exec()  {
        // Keeps the same task from starting its loader twice.
        if (loader.isLoading()) {
            return;
        }
        if (null == this.downloadedFile) {
            postFail(new IllegalArgumentException("URLの形式からファイル名が得られません。uri:" + this.uri));
            return;
        }
        // An existing file counts as already downloaded, so no request is made and success is
        // posted.
        if (null != this.downloadedFile && this.downloadedFile.exists()) {
            postSuccess(getResult());
            return;
        }
        // Posting makes the loader start on the handler's looper thread; the retry count comes
        // from the error policy.
        handler.post(() -> loader.startLoading(
                STRDownloadTask.this,
                STRDownloadTask.this,
                errorHandlingPolicy.getMinimumLoadableRetryCount(10001)
        ));
    }

    /**
     * 結果を取得する。
     * @return 完了時の結果オブジェクト
     */
    protected abstract T getResult();

    /**
     * 読み込み。
     * @throws IOException 通信エラー。
     */
    @Override
    public void load() throws IOException {
        // Resets the byte count so the figure reported in onLoadError() covers only the current
        // attempt.
        this.dataSource.resetBytesRead();
        DataSourceInputStream inputStream = new DataSourceInputStream(this.dataSource, this.dataSpec);
        DataOutputStream dout = null;
        try {
            inputStream.open();
            // The output is opened only after the input opens, so a request that fails to open
            // neither creates nor truncates the file.
            dout = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(downloadedFile)));
            byte[] buffer = new byte[4096];
            int length;
            while (-1 != (length = inputStream.read(buffer))) {
                // Checked after each read of up to 4096 bytes, so a cancelled load stops before
                // writing the chunk it just read.
                if (this.loadCanceled) break;
                dout.write(buffer, 0, length);
            }
        } finally {
            Util.closeQuietly(inputStream);
            Util.closeQuietly(dout);
            // The streams are closed before this check. The partial file is deleted only when the
            // load was cancelled and the output had been opened.
            if (this.loadCanceled && null != dout && null != downloadedFile && downloadedFile.delete()) {
                // キャンセルされたので途中までのファイルを削除する。
            }
        }
    }
}
