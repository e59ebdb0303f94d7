/*
 * Loads thumbnail VTT from several URLs at once and merges the results into one STRThumbnail.
 * execute starts one STRThumbnailRequest per non-null URL, records each in mParseTarget and counts
 * them in unitCounter. Each request's callback reaches cleanUp, which stores its cues, reports a
 * failure to listeners right away and decrements the counter. When the counter reaches zero, the
 * cues of every unit that has them are merged, sorted by start time and sent to onParseFinished,
 * so a merged result can follow earlier failures. cancel stops the running requests and drops the
 * map, after which late callbacks are ignored.
 */
package jp.melrovio.streaksplayer.thumbnail;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;
import jp.melrovio.streaksplayer.util.STRUtil;

public class STRThumbnailLoader {
    public static final String TAG = "jp.melrovio.streaksplayer.thumbnail.STRThumbnailLoader";
    //各ステータス
    private static final int PARSE_NOT_START    = 0;
    private static final int PARSE_START        = 1;
    private static final int PARSE_SUCCESS      = 2;
    private static final int PARSE_FAIL         = 3;
    private static final int PARSE_CANCEL       = 4;
    @IntDef({
            PARSE_NOT_START, PARSE_START
            , PARSE_SUCCESS , PARSE_FAIL
            , PARSE_CANCEL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PARSE_RESULT { }
    //URL-パースタスクの紐づけ
    private Map<String, ParseUnit>      mParseTarget;
    /**
     * Listeners are called in the order added; null entries found during a callback are removed
     * afterwards.
     */
    private List<STRThumbnailListener> mListeners  = new ArrayList<>();
    //全てを管理するオブジェクト
    private int             unitCounter;
    /**
     * Guards the unit updates and the decrement of unitCounter, the count of pending requests, in
     * cleanUp. The final merge runs after the lock is released.
     */
    private final Object    lock = new Object();

    /**
     * 全ての処理が完了した際に呼び出される
     */
    private void callSuccess(STRThumbnail thumbnail){
        List<Integer> trash = new ArrayList<>();
        for(int i = 0; i < mListeners.size(); i++){
            STRThumbnailListener l = mListeners.get(i);
            if(l == null){
                trash.add(i);
                continue;
            }else{
                l.onParseFinished(thumbnail);
            }
        }
        //ゴミ掃除
        STRUtil.clearListItem(trash, mListeners);
    }

    /**
     * 失敗
     */
    private void callFail(Exception exception, String url){
        List<Integer> trash = new ArrayList<>();
        for(int i = 0; i < mListeners.size(); i++){
            STRThumbnailListener l = mListeners.get(i);
            if(l == null){
                trash.add(i);
                continue;
            }else{
                l.onParseFailed(exception, url);
            }
        }
        //ゴミ掃除
        STRUtil.clearListItem(trash, mListeners);
    }

    /**
     * 非同期パースタスクの呼び出し
     */
    private void callParseAsyncTask(final String url){
        // After cancel the map is null, so no request is started. The unit must be stored because
        // cleanUp ignores URLs it cannot find. onCancel does nothing, so a cancelled unit never
        // lowers the counter.
        if(mParseTarget == null){
            return;
        }

        STRThumbnailRequest strThumbnailRequest = new STRThumbnailRequest(url, STRUtil.getDefaultUserAgent(null), new STRThumbnailRequest.OnThumbnailAsyncListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Exception exception) {
                cleanUp(url, PARSE_FAIL, null, exception);
            }

            @Override
            public void onSuccess(List<STRThumbnailCue> cues) {
                cleanUp(url, PARSE_SUCCESS, cues, null);
            }
        });
        ParseUnit p = new ParseUnit(url, strThumbnailRequest);
        p.status = PARSE_START;
        strThumbnailRequest.execute();
        mParseTarget.put(url, p);
    }

    /**
     * 終了クリーンアップを定義します。
     */
    private void cleanUp(String url, @PARSE_RESULT int status, List<STRThumbnailCue> cues, Exception e){
        synchronized (lock){
            if(mParseTarget == null){
                return;
            }
            ParseUnit parseUnit = mParseTarget.get(url);
            if(parseUnit == null){
                return;
            }
            //カウンター
            unitCounter--;
            //各ステータスを変更
            parseUnit.status    = status;
            parseUnit.cues      = cues;
            //完了したタスクを破棄
            parseUnit.mTask     = null ;
            //失敗を委譲
            if(e != null) {
                callFail(e, url);
            }
        }
        //すべてのタスクが終了したら
        if(unitCounter > 0){
            return;
        }

        // Example: three URLs with one null start the counter at 3, and execute lowers it to 2.
        // The second callback brings it to 0 and triggers this merge.
        List<STRThumbnailCue> allCues = new ArrayList<>();
        // Units that failed or are still pending have null cues and are skipped.
        for(ParseUnit p : mParseTarget.values()){
            List<STRThumbnailCue> tmp = p.cues;
            if(tmp == null){
                continue;
            }
            allCues.addAll(tmp);
        }
        // Collections.sort is stable, so cues with the same start keep the order in which they
        // were gathered. That order follows HashMap iteration, not the URL array.
        Collections.sort(allCues, new Comparator<STRThumbnailCue>() {
            @Override
            public int compare(STRThumbnailCue lhs, STRThumbnailCue rhs) {
                return Long.valueOf(lhs.startTime).compareTo(rhs.startTime);
            }
        });
        callSuccess(new STRThumbnail(allCues));
    }

    public void addListener(STRThumbnailListener listener){
        if(listener == null){
            return;
        }
        mListeners.add(listener);
    }

    /**
     * Only units whose request has not finished still hold mTask. unitCounter is left as is;
     * execute resets it.
     */
    public void cancel(){
        if(mParseTarget == null){
            return;
        }
        for(ParseUnit task : mParseTarget.values()){
            if(task.mTask != null){
                task.mTask.cancel();
            }
        }
        //削除
        mParseTarget = null;
    }

    /**
     * A URL listed twice starts two requests but keeps one map entry; both callbacks count down,
     * and the later one's cues replace the earlier ones. An empty or all-null array leaves the
     * counter at zero and no callback ever runs, so no listener is notified.
     */
    public void execute(String[] urls){
        cancel();
        mParseTarget = new HashMap<>();
        unitCounter = urls.length;
        for(String url: urls){
            if(url == null){
                --unitCounter;
                continue;
            }
            callParseAsyncTask(url);
        }
    }

    public void removeListener(STRThumbnailListener listener){
        if(listener == null){
            return;
        }
        mListeners.remove(listener);
    }

    /**
     * Per-URL state. status moves from PARSE_NOT_START to PARSE_START, then to the result passed
     * to cleanUp, which also clears mTask.
     */
    class ParseUnit {
        String          url;
        STRThumbnailRequest mTask;
        List<STRThumbnailCue>   cues;
        int             status;

        ParseUnit(String url, STRThumbnailRequest task){
            status = PARSE_NOT_START;
            this.url = url;
            this.mTask   = task;
        }
    }

    /**
     * 実行結果を委譲するリスナ
     */
    public interface STRThumbnailListener {
        /**
         * 全ての処理が正常終了した際に呼び出されます。
         * @param thumbnail
         * マージ済みのThumbnailです。
         */
        public void onParseFinished(STRThumbnail thumbnail);
        /**
         * パースに失敗した際に呼び出されます。
         */
        public void onParseFailed(Exception exception, String url);
    }
}
