/*
 * Downloads one thumbnail VTT file, parses it into STRThumbnailCue objects and reports the result
 * to a listener. execute picks an HTTP or file data source by the URL prefix and starts a
 * ParsingLoadable on a StreaksLoader, with this object as the parser. parse reads the whole stream
 * and hands the bytes to STRThumbnailvttDecoder. Listener calls are posted through a Handler on
 * the constructing thread's looper, or on the main looper if that thread has none. Load errors go
 * through StreaksLoadErrorPolicy, which decides between a retry and a reported failure.
 */
package jp.melrovio.streaksplayer.thumbnail;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.C;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import jp.melrovio.streaksplayer.ext.datasource.DataSource2;
import jp.melrovio.streaksplayer.ext.datasource.HttpDataSourceFactory;
import jp.melrovio.streaksplayer.ext.datasource.StreaksFileDataSource;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;
import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.ext.upstream.StreaksLoader;
import jp.melrovio.streaksplayer.model.STRThumbnailCue;
import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;

public class STRThumbnailRequest implements ParsingLoadable.Parser2 {
    public static final String TAG = "STRThumbnailRequest";
    /**
     * 非同期タスクのリスナ定義です。
     */
    public interface OnThumbnailAsyncListener {
        public void onCancel();
        public void onFail(Exception e);
        public void onSuccess(List<STRThumbnailCue> cues);
    }
    private final String        url;
    private final String        userAgent;
    /**
     * May be null; each posted callback checks it before use.
     */
    private OnThumbnailAsyncListener listener;
    //コールバック通知用
    private final Handler       handler;
    private StreaksLoader loader            ;
    private StreaksLoadErrorPolicy errorHandlingPolicy;

    public STRThumbnailRequest(String url, String userAgent, OnThumbnailAsyncListener listener){
        this.url        = url;
        this.userAgent  = userAgent;
        this.listener   = listener;
        //実行スレッドのハンドラを生成する
        Looper looper = Looper.myLooper();
        // Looper.myLooper returns null on a thread without a looper, hence the fallback.
        this.handler    = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }
    public void cancel(){
        // Does nothing unless a load is in progress, so onCancel is posted only for a load that
        // was actually stopped.
        if(loader == null || !loader.isLoading()){
            return;
        }
        //一旦止める
        loader.cancelLoading();
        //ハンドラーに通知実行を委譲
        if(handler != null) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
    }

    /**
     * 必ず最後までストリームを読み込む
     */
    private byte[] readAllByte(InputStream is) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, keeping the whole body in memory. A
        // read that returns 0 simply loops again.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) >= 0) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } finally {
            byteBuffer.close();
        }
    }

    public void execute(){
        // A null or empty URL is reported through onFail without creating a loader.
        if(url == null || TextUtils.isEmpty(url)){
            if(handler != null && listener != null) {
                handler.post(() -> listener.onFail(new IllegalStateException("URLが指定されていません")));
            }
            return;
        }
        //先に行っていた非同期処理を止める
        cancel();
        //Loaderの準備
        loader = new StreaksLoader("Loader:ThumbnailRequest");
        errorHandlingPolicy = new StreaksLoadErrorPolicy();
        //PaeseTask準備
        DataSource2 dataSource2 = null;
        // Any URL starting with "http", including https, gets an HTTP source with the user agent;
        // any other string is read as a file.
        if(url.startsWith("http")){
            dataSource2 = new HttpDataSourceFactory.HttpDataSourceBuilder().setUserAgent(userAgent).build();
        }else{
            dataSource2 = new StreaksFileDataSource();
        }
        final ParsingLoadable<List<STRThumbnailCue>> parseTask = new ParsingLoadable<>(
                dataSource2, Uri.parse(url)
                , 10001
                , this);
        //LoadTaskをBGで動かす
        try {
            loader.startLoading(parseTask, new StreaksLoader.LoadCallback() {
                @Override
                public void onLoadCompleted(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
                    final ParsingLoadable parseTask = (ParsingLoadable) loadable;
                    // The loader is released before the result is posted; the result is read from
                    // the loadable inside the posted task.
                    loader.release();
                    //結果をそのままコールバックする
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onSuccess((List<STRThumbnailCue>) parseTask.getResult());
                        }
                    });
                }
                @Override
                public void onLoadCanceled(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                }
                @Override
                public StreaksLoader.LoadErrorAction onLoadError(StreaksLoader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                    ParsingLoadable<?> task = (ParsingLoadable<?>) loadable;
                    LoadEventInfo loadEventInfo = new LoadEventInfo(
                            task.loadTaskId,
                            task.dataSpec,
                            task.getResponseHeaders(),
                            task.getUri(),
                            elapsedRealtimeMs,
                            loadDurationMs,
                            task.getBytesLoaded());
                    MediaLoadData mediaLoadData = new MediaLoadData(task.dataType);
                    // The policy turns the attempt into a delay. C.TIME_UNSET means no retry, so
                    // DONT_RETRY is returned; otherwise a retry after retryDelay ms is returned,
                    // keeping the error count.
                    long retryDelay = errorHandlingPolicy.getRetryDelayMs(
                            new LoadErrorContext.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount));
                    boolean errorLogged = retryDelay == C.TIME_UNSET;
                    // Scheduled 100 ms later on every error, whether retried or not. If
                    // maybeThrowError throws, the loader is released and onFail is posted; if it
                    // returns normally, nothing is reported from here.
                    handler.postDelayed(() -> {
                        //ここに来たことはすでにエラーが出てるので、
                        //LoaderのmaybeThrowError()に投げるか渡して、
                        //ロードタスクが作成されない場合もエラーが発行されるようにする
                        try {
                            loader.maybeThrowError();
                        } catch (Exception e) {
                            loader.release();
                            handler.post(() -> {
                                if (listener != null) {
                                    listener.onFail(e);
                                }
                            });
                        }
                    }, 100);
                    return errorLogged ? StreaksLoader.DONT_RETRY
                            : StreaksLoader.createRetryAction(/* resetErrorCount= */ false, retryDelay);
                }
            }, this.errorHandlingPolicy.getMinRetryCount(10001));
        }catch(Exception e){
            // startLoading failed synchronously, so the loader is released and the error is
            // reported through onFail.
            loader.release();
            handler.post(() -> {
                if (listener != null) {
                    listener.onFail(e);
                }
            });
        }
    }
    @Override
    public List<STRThumbnailCue> parse(Uri inputUrl, InputStream inputStream) throws java.io.IOException {
        // Decodes using the url field rather than inputUrl, and buffer.limit() equals data.length.
        // Any exception, including a decode error, is wrapped in IOException, so it surfaces as a
        // load error.
        try {
            byte[] data = readAllByte(inputStream);
            ByteBuffer buffer = ByteBuffer.wrap(data);

            STRThumbnailvttDecoder decoder = new STRThumbnailvttDecoder();
            return decoder.decode(data, buffer.limit(), true, url);
        } catch (Exception e) {
            throw new java.io.IOException("STRThumbnailCueのパースに失敗しました。", e);
        }
    }
}
