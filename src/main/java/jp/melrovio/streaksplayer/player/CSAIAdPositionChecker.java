package jp.melrovio.streaksplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

import jp.melrovio.streaksplayer.model.CSAIAdWrapper;

/**
 * 再生位置に応じてCSAI広告の取得・再生・スキップを管理するクラス。
 * <p>結果は {@link Callback} で通知される。</p>
 * */
public class CSAIAdPositionChecker {
    public static final String TAG = "CSAIAdPositionChecker";


    private interface Constants {
        public static final int STATE_DEFAULT = 0;
        public static final int STATE_REQUESTING = 1;
        public static final int STATE_AD_READY = 2;
        public static final int STATE_PLAYING = 3;
        public static final int STATE_FINISHED = 4;
        public static final int STATE_SKIPPED = 5;
        public static final int STATE_FAILED = 6;
        /** 前回再生位置に応じてスキップした広告 */
        public static final int STATE_SKIPPED_BY_SEEK = 7;
    }
    private static final Object lock = new Object();
    private SortedMap adMap;

    /** 広告の発火している位置のミリ秒の配列 */
    private long[] offsets;
    /** 広告の終了位置のミリ秒の配列 */
    private long[] endOffsets;
    /** 広告の状態の配列 */
    private int[] states;

    /** コンテンツの長さ */
    private long contentDurationMs;

    /**現在読み込まれいる広告 offsetの配列のindex 広告読み込みループにて
     * loadMediaしたか判定するための状態保持
     *
     *  */
    private int currentIndex = -1;
    private long requestedOffset = -2L;

    private final long fetchTimeoutMs = 5000;
    /** 広告を取得するミリ秒 */
    private long prefetchMs = 5000;
    /** 広告メディア読み込みのタイムアウト(ミリ秒) */
    private int mediaLoadTimeoutMs = 8000;

    /** コールバックはメインスレッドで通知する */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Callback callback;

    private long pendingOffset = -2L;

    /** スキップ待ちの広告の範囲(開始, 終了) */
    private Pair pendingRange = null;

    /** 広告のfetch開始時刻(ミリ秒) */
    private long requestTimeMs = -1L;

    private long lastPositionMs = -2147483648L;

    /** シーク時に広告の状態をリセットするかの設定 */
    private boolean allowMidRoll = true;
    private boolean allowSeekSkip = false;

    /** コンテンツ長が広告の終了位置より短い場合にprefetchを短くする */
    private boolean useShortPrefetch;

    /** 指定位置が広告の範囲内にあるかを判定 */
    public boolean isInAdRangeWithDuration(long checkMs, long durationMs ) {
        if( checkMs < 0 ) return false;

        synchronized (lock) {
            for (int i = 0; i< offsets.length; i++) {
                if (checkMs >= offsets[i]
                        && checkMs < (getAdEndOffset(offsets[i]) - durationMs)
                ) {
                    if( contentDurationMs > 0 && getAdEndOffset(offsets[i]) >= contentDurationMs ) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 広告の状態の文字列化(デバッグ用)
     * */
    void dumpState() {
        if( offsets == null || states == null ) return;

        Arrays.toString(offsets);
        Arrays.toString(endOffsets);
        Arrays.toString(states);
    }

    int indexOfOffset(long offset ) {
        if( offsets == null ) return -2;

        int length = offsets.length;
        for (int i = 0; i <length; i++) {
            if( offsets[i] == offset ) {
                return i;
            }
        }
        return -2;
    }

    /**
     * 配信されている位置が広告の範囲内にあるか。
     *
     * */
    private boolean isInAdWindow(long positionMs, int checkIndex) {

        long adOffset = offsets[checkIndex];
        long adEndOffset = endOffsets[checkIndex];
        if( adOffset == -1 ) return false;

        //開始位置から終了位置までの間
        if( adOffset <= positionMs && positionMs < adEndOffset) {
            return true;
        }
        if (Math.abs(adOffset - positionMs ) < 200) {
            return true;
        }
        //開始位置と終了位置が同じ、その終了位置を超えた4秒以内
        if( adOffset == adEndOffset && adOffset < positionMs && positionMs - adOffset < 4000) return true;
        return false;
    }

    /**
     * 別の広告に移った場合、読み込み中の広告をキャンセルする
     * @param checkIndex seek先の広告
     * */
    private void cancelStaleAd(int checkIndex ) {
        if( checkIndex >= 0 && states != null && states.length > currentIndex  && currentIndex >= 0 ) {
            if( checkIndex != currentIndex && Constants.STATE_FINISHED > states[currentIndex]) {
                if( offsets != null && offsets.length > currentIndex ) {
                    cancelAd2(offsets[currentIndex]);
                    clearPendingOffset();
                }
            }
        }
    }

    /**
     * 広告の位置をずれてしまった通知。
     * */
    private void notifyDiscontinuity() {
        mainHandler.post(() -> {
            if( callback != null ) {
                callback.noAdAtPositionDiscontinuity();
            }
        });
    }

    /**
     * 指定位置以降にある最初の広告のindex
     * */
    int findIndexAtOrAfter(long positionMs) {

        for (int i = 0; i < offsets.length; i++) {
            if( (float) offsets[i] < positionMs ) continue;

            return i;
        }
        return -1;
    }

    private boolean isWithinTolerance(long adOffset, long adEndOffset, long positionMs) {
        if( adOffset == adEndOffset ) {
            return adOffset == positionMs ? true : false;
        } else {
            return adOffset <= positionMs && positionMs + 100 < adEndOffset;
        }
    }

    /**
     * 再生していない広告をスキップする指定かつ状態がスキップの場合は状態をリセットするロジック
     * @param activeIndex セットする広告のindex
     * */
    private void resetSkippedState(int activeIndex) {
        if ( allowMidRoll || allowSeekSkip ) {
            if (states.length > activeIndex && states[activeIndex] > Constants.STATE_PLAYING) {
                if (allowSeekSkip || (allowMidRoll && states[activeIndex] == Constants.STATE_SKIPPED_BY_SEEK)) {
                    states[activeIndex] = Constants.STATE_DEFAULT;
                }
            }
        }
    }

    void clearPendingOffset() {
        pendingOffset = -2;
    }

    private long getAdEndOffset(long offset) {
        int found = indexOfOffset(offset);
        if(found == -2 ) return -2147483648L;
        return endOffsets[found];
    }

    /** 指定位置の広告をadMapを検索して再生させる。
     * loadしていなければ先にロードする。失敗している場合はスキップする
     * */
    boolean handleAdAtIndex(int index) {
        if (offsets == null || offsets.length <= index) return false;
        if (states == null || states.length <= index) return false;

        long offset = offsets[index];
        int state = states[index];
        if (Constants.STATE_FINISHED == state ) {
            return false;
        } else if(Constants.STATE_PLAYING == state) {
            pendingOffset = offset;
            return false;
        }
        else if (state == Constants.STATE_REQUESTING) {
            pendingOffset = offset;
            return false;
        }
        // AD READYは再生する
        else if (state == Constants.STATE_AD_READY) {
            pendingOffset = offset;
            playAd2(offset);
            return true;
        }
        // 失敗など再生できない場合はスキップする
        else if (Constants.STATE_SKIPPED <= state) {
            skipAdIfNeeded(offset);
            return true;
        }
        // 各種以外の場合は広告の取得を試みる。
        else {
            pendingOffset = offset;
            List opts = (List) adMap.get(offset);
            fetchAd2(offset, index, opts);
            return true;
        }
    }

    void setAdState(long adOffset, int state) {
        if( offsets != null) {
            int found = -1;
            for (int i = 0; i < offsets.length; i++) {
                if (offsets[i] == adOffset) {
                    found = i;
                }
            }

            if (found != -1) {
                states[found] = state;
            }
        }
    }

    /**
     * 各状態におけるチェック
     * @param lastPositionMs 前回のミリ秒
     * @param positionMs 対象のミリ秒
     *
     * */
    private int findAdIndex(long lastPositionMs , long positionMs) {

        // 後方への移動でない(または対象位置が0以下)
        boolean forward = !(positionMs <= lastPositionMs && 0 < positionMs);
        int found = -1;

        synchronized (lock) {
            for (int i = 0; i<offsets.length; i++) {
                if (offsets[i] == -1 || positionMs < offsets[i]) break;
                long adOffset = offsets[i];
                long adEndOffset = getAdEndOffset(adOffset);
                if (adEndOffset != -2147483648L) {
                    if (isWithinTolerance(adOffset, adEndOffset, positionMs)) {
                        // 前回位置も同じ広告の範囲内で再生済みなら対象外
                        if (isWithinTolerance(adOffset, adEndOffset, lastPositionMs) && states[i] >= Constants.STATE_PLAYING) {
                            found = -1;
                        } else {
                            found = i;
                        }
                    } else if (forward && lastPositionMs < adEndOffset && adEndOffset + 10 < positionMs) {
                        if (states[i] > Constants.STATE_PLAYING) {
                            found = -1;
                        } else {
                            found = i;
                        }
                    }
                }
            }
            return found;
        }
    }

    private void skipAd2(long adOffset, long adEndOffset) {
        int index = indexOfOffset(adOffset);
        if( index == -2 ) return;
        mainHandler.post(()-> {
                if( callback != null ) {
                    callback.skipAd(adOffset, adEndOffset, index);
                }
        });

        clearPendingOffset();
    }

    private void loadAds(SortedMap ads, long positionMs ) {
        adMap = ads;
        offsets = new long[ads.size()];
        endOffsets = new long[ads.size()];
        states = new int[ads.size()];

        int index = -1;
        for (Long adOffset : (Set<Long>) ads.keySet()) {
            index ++;
            List options = (List) ads.get(adOffset);
            offsets[index] = adOffset;
            if( options == null || options.isEmpty()) {
                endOffsets[index] = adOffset;
            } else  {
                CSAIAdWrapper wrapper = (CSAIAdWrapper) options.get(0);
                endOffsets[index] = wrapper.getEndOffsetMs();
            }

            // postroll以外で開始位置より前の広告はスキップ扱い
            if( adOffset < positionMs && adOffset != -1) {
                states[index] = Constants.STATE_SKIPPED_BY_SEEK;
            } else {
                states[index] = Constants.STATE_DEFAULT;
            }
        }
    }

    private void cancelAd2(long adOffset) {
        setAdState(adOffset, Constants.STATE_DEFAULT);
        currentIndex = -1;
        requestedOffset = -2;

        mainHandler.post(()-> {
            if( callback != null  ) {
                callback.cancelAd(adOffset, indexOfOffset(adOffset));

            }
        });
    }

    private void skipAdIfNeeded(long adOffset) {
        if( indexOfOffset(adOffset) == -2 ) return;
        List opts = (List) adMap.get(adOffset);
        if( opts == null || opts.isEmpty()) return;

        long endOffset = getAdEndOffset(adOffset);
        if( endOffset != -2147483648L && endOffset != adOffset) {
            skipAd2(adOffset, endOffset);
        }
    }

    // 再生を通知して状態をSTATE_PLAYINGにする
    private void playAd2(long adOffset) {
        int index = indexOfOffset(adOffset);
        if( index == -2 ) return;

        mainHandler.post(() -> {
            if( callback != null ) {
                callback.playAd(adOffset, index);

            }
        });
        states[index] = Constants.STATE_PLAYING;
    }

    private void fetchAd2(long adOffset, int index, List offsets) {

        states[index] = Constants.STATE_REQUESTING;
        currentIndex = index;
        requestedOffset = adOffset;
        requestTimeMs = -1;
        mainHandler.post(() -> {
            if( callback != null ) {
                callback.fetchAd(adOffset, indexOfOffset(adOffset), offsets);
            }
        });
    }

    private void clearStaleSkipStates(long positionMs ) {
        if( offsets == null || positionMs < 0) return;

        for (int i = offsets.length - 1; i>= 0; i--) {
            if( offsets[i] != -1 && endOffsets[i] <= positionMs ){
                break;
            }
            if( states[i] == Constants.STATE_SKIPPED_BY_SEEK) {
                states[i] = Constants.STATE_DEFAULT;
            }
        }
        dumpState();
    }

    private void clearFinishedStates(long positionMs ) {
        if( offsets == null || positionMs < 0) return;

        for (int i = offsets.length - 1; i>= 0; i--) {
            if( offsets[i] != -1 && endOffsets[i] <= positionMs ){
                break;
            }
            int state = states[i];
            if( Constants.STATE_PLAYING <= state ) {
                states[i] = Constants.STATE_DEFAULT;
            }
        }
    }

    private void updateStatesOnSeek(long positionMs) {
        if( allowMidRoll ) clearStaleSkipStates(positionMs);
        if( allowSeekSkip ) clearFinishedStates(positionMs);
    }

    /** CallBackの設定 */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * prefetchMsとmediaLoadTimeoutMsの設定。prefetchMsは最小500ミリ秒。
     * mediaLoadTimeoutMsはprefetchMsより1秒以上大きい値が必要。
     * */
    public void setPrefetchMs(long prefetchMs, int mediaLoadTimeoutMs ) {
        if(mediaLoadTimeoutMs < prefetchMs + 1000 ) {
            throw new IllegalArgumentException("mediaLoadTimeoutはprefetch秒より1秒以上大きい値を指定してください。");
        }
        this.prefetchMs = Math.max(prefetchMs, 500L);
        this.mediaLoadTimeoutMs = mediaLoadTimeoutMs;
    }

    /**
     *
     * @param adMap マッピングされたオフセット
     * @param endOffsetMs この位置以前の広告はスキップ扱いにする
     */
    public void insertAds(SortedMap<Long, List<CSAIAdWrapper>> adMap, long endOffsetMs ) {
        if( adMap == null || adMap.isEmpty()) return;
        if (offsets == null|| offsets.length == 0 ) {
            // 無い場合はそのまま設定
            loadAds(adMap, endOffsetMs);
        } else {

            /** 追加後のオフセットの配列 */
            long[] newOffsets = new long[adMap.size() + offsets.length];
            /** 追加後のオフセットの終了つ広告の配列 */
            long[] newEndOffsets = new long[adMap.size() + offsets.length];
            /** 追加後広告の状態配列 */
            int[] newStates = new int[adMap.size() + offsets.length];
            int newCurrentIndex = currentIndex;

            Arrays.toString(offsets);
            new StringBuilder().append("new:").append(adMap.keySet());

            int mergeIndex = 0;
            int orgIndex = 0;
            for (Long newOffset : adMap.keySet()) {

                //マージしている
                int copySize = 0;
                // コピー数の判定 コピーはnewOffset以上 または -1終了
                for (int i = orgIndex; i < offsets.length; i++) {
                    new StringBuilder("ループ内 通り過ぎた比較 offset:").append(newOffset);
                    if (newOffset >= offsets[i] && offsets[i] != -1 ) {
                        copySize ++;
                    } else {
                        break;
                    }
                }
                // オフセット値が以上ある場合
                if( copySize > 0 ) {

                    new StringBuilder("コピー対象 orgIndex:").append(orgIndex)
                            .append(" mergeIndex:").append(mergeIndex)
                            .append(" copySize:").append(copySize)
                            .append(" offset:").append(newOffset);

                    System.arraycopy(offsets, orgIndex, newOffsets, mergeIndex, copySize);
                    System.arraycopy(endOffsets, orgIndex, newEndOffsets, mergeIndex, copySize);
                    System.arraycopy(states, orgIndex, newStates, mergeIndex, copySize);
                    mergeIndex = mergeIndex + copySize;
                    orgIndex = orgIndex + copySize;

                    new StringBuilder("コピー後 mergeOffsets:").append(Arrays.toString(newOffsets))
                            .append(" ").append(newOffset);

                    // 同じオフセットの場合は一旦登録しないで次へ
                    if( offsets[orgIndex - 1] == newOffset ) continue;
                }
                synchronized (lock) {
                    List opts = adMap.get(newOffset);
                    this.adMap.put(newOffset, opts);
                }
                if( 0 < endOffsetMs && newOffset >= 0 && newOffset <= endOffsetMs){
                    newStates[mergeIndex] = Constants.STATE_SKIPPED_BY_SEEK;
                } else {
                    newStates[mergeIndex] = Constants.STATE_DEFAULT;
                }
                newOffsets[mergeIndex] = newOffset;
                List opts = adMap.get(newOffset);
                if( opts == null || opts.isEmpty()) {
                    newEndOffsets[mergeIndex] = newOffset;
                } else {
                    newEndOffsets[mergeIndex] = ((CSAIAdWrapper) opts.get(0)).getEndOffsetMs();
                }

                mergeIndex++;
                new StringBuilder("ループ内 mergeOffsets:").append(Arrays.toString(newOffsets)).append(" offset:").append(newOffset);
            }

            // 終了作業
            if( orgIndex < offsets.length) {
                int size = offsets.length - orgIndex;
                System.arraycopy(offsets, orgIndex, newOffsets, mergeIndex, size);
                System.arraycopy(endOffsets, orgIndex, newEndOffsets, mergeIndex, size);
                System.arraycopy(states, orgIndex, newStates, mergeIndex, size);
                mergeIndex += size;
            }

            // 最終調整
            long[] tmpOffsets = new long[mergeIndex];
            long[] tmpEndOffsets = new long[mergeIndex];
            int[] tmpStates = new int[mergeIndex];
            System.arraycopy(newOffsets, 0, tmpOffsets, 0, mergeIndex);
            System.arraycopy(newEndOffsets, 0, tmpEndOffsets, 0, mergeIndex);
            System.arraycopy(newStates, 0, tmpStates, 0, mergeIndex);

            // currentIndex計算
            for (int i = 0; i< tmpOffsets.length; i++) {
                if( tmpOffsets[i] == requestedOffset ) {
                    newCurrentIndex = i;
                }
            }

            offsets = tmpOffsets;
            endOffsets = tmpEndOffsets;
            states = tmpStates;

            currentIndex = newCurrentIndex;

        }
        dumpState();
    }

    /**
     * 追加する広告の最後の位置が既存の最後の広告位置より大きいときのみinsertする。
     * */
    public void insertAdsForOncue(SortedMap<Long, List<CSAIAdWrapper>> adMap, long ms ) {
        if( adMap == null || adMap.isEmpty()) return;

        if (offsets != null && offsets.length > 0) {
            int pos = offsets.length - 1;
            long lastOffset = offsets[pos];
            if( offsets.length == 1) {
                if( lastOffset == -1 )  lastOffset = -1;
            }
            else if (lastOffset == -1) {
                lastOffset = offsets[pos - 1];
            }

            new StringBuilder().append("ads.lastKey():").append(adMap.lastKey());

            // 既存の最後の広告より後ろに広告がある場合のみ追加
            if( adMap.lastKey() > lastOffset ) {
                insertAds(adMap, ms);
            }
        } else {
            loadAds(adMap, ms);
            dumpState();
        }

    }

    public void onAdLoadFinish(long adOffset) {
        if( getAdState(adOffset) < Constants.STATE_AD_READY ) {
            setAdState(adOffset, Constants.STATE_AD_READY);
        }
    }

    /** 広告終了の通知。状態をセットして待機中の広告をクリアする。
     * */
    public void onAdFinish(long adOffset) {
        setAdState(adOffset, Constants.STATE_SKIPPED);
        clearPendingOffset();
    }

    public void onAdFail(long adOffset) {

        int oldState = getAdState(adOffset);
        if( oldState != Constants.STATE_REQUESTING ) {
            clearPendingOffset();
        }
        setAdState(adOffset, Constants.STATE_FAILED);

    }

    public int getAdState(long adOffset) {
        if( offsets == null ) return -1;

        int found = offsets.length;
        for (int i = 0; i< found; i++) {
            if( adOffset == offsets[i] ) {
                return states[i];
            }
        }
         return -1;
    }

    public void onAdPlayStart(long adOffset) {
        int oldState = getAdState(adOffset);
        // stateはチェックせずにセットする
        setAdState(adOffset, Constants.STATE_FINISHED);

    }

    /**
     * <p>取得中または取得済みの広告は再生し、
     * スキップや失敗の状態の広告はスキップする。</p>
     * */
    public void playAdIfCan(long adOffset) {
        int state = getAdState(adOffset);
        if( state == Constants.STATE_AD_READY || state == Constants.STATE_REQUESTING ) {
                playAd2(adOffset);
        } else if (state == Constants.STATE_SKIPPED || state == Constants.STATE_FAILED || state == Constants.STATE_SKIPPED_BY_SEEK ) {
            skipAdIfNeeded(adOffset);
            clearPendingOffset();
        }
    }

    public boolean isFinished(long adOffset) {
        return Constants.STATE_FINISHED <= getAdState(adOffset);
    }


    /** 広告の読込みとイベントを行う コールバック */
    public interface Callback {
        /** 広告読込み開始 */
        public void fetchAd(long adOffset, int index, List<CSAIAdWrapper> kvps);

        /** 広告キャンセル */
        public void cancelAd(long adOffset, int index);

        /** 広告のスキップ */
        public void skipAd(long adOffset, long adEndOffset, int index);

        /** 広告の再生 */
        public void playAd(long offset, int index);

        /** 広告位置の不一致 */
        public void noAdAtPositionDiscontinuity();
    }


    public CSAIAdPositionChecker(SortedMap<Long, List<CSAIAdWrapper>> adMap, int playType, long endOffsetMs, boolean useShortPrefetch) {
        switch (playType)
        {
            case 1:
                this.allowMidRoll = true;
                this.allowSeekSkip = false;
                break;
            case 2:
                this.allowMidRoll = true;
                this.allowSeekSkip = true;
                break;

            case 0:
                this.allowMidRoll = false;
                this.allowSeekSkip = false;
                break;
        }

        this.useShortPrefetch = useShortPrefetch;

        loadAds(adMap, endOffsetMs );
    }


    /**
     * 現在の段階で直後(現在地を含む)にPostRollがあるかを判定
     * @return
     */
    public boolean hasEnablePostRoll() {
        int postRollOffset = -1;
        int defaultState = 0;
        if( offsets == null || offsets.length == 0 ) return false;

        int lastIndex = offsets.length - 1;
        return offsets[lastIndex] == postRollOffset && states[lastIndex] == defaultState;

    }


    /**
     * 末尾がPostRollであればその広告の処理を行う。
     * */
    public void execPostRoll() {

        if( offsets == null || offsets.length == 0 ) return;
        int index = offsets.length - 1;
        if( offsets[index] == -1 ) {
            cancelStaleAd(index);
            handleAdAtIndex(index);
        }
        lastPositionMs = contentDurationMs;
    }

    /**
     * 再生位置に応じて広告の取得・再生・スキップを判定する。
     * */
    public void task(long positionMs, long durationMs) {
        if( callback == null ) return;

        boolean continuous = true;
        if (Math.abs(positionMs - lastPositionMs) > 1000 || (lastPositionMs < 0 && 0 <= positionMs)) {
            continuous = false;
        }

        long oldLastPositionMs = lastPositionMs;
        lastPositionMs = positionMs;
        contentDurationMs = durationMs;
        int activeIndex;
        if (!continuous) {
            activeIndex = findAdIndex(oldLastPositionMs, positionMs);
            if (activeIndex != -1) {
                cancelStaleAd(activeIndex);
                resetSkippedState(activeIndex);
                boolean lastHandle = handleAdAtIndex(activeIndex);
                if( !lastHandle ) {
                    notifyDiscontinuity();
                }
                updateStatesOnSeek(positionMs);
                return;

            } else {
                activeIndex = findIndexAtOrAfter(positionMs);
                cancelStaleAd(activeIndex);
                notifyDiscontinuity();
                updateStatesOnSeek(positionMs);
            }
        }

        if (pendingOffset != -2L) {
            //ALREADY
            playAdIfCan(pendingOffset);
            return; // そのまま一連の処理しない
        } else if (currentIndex != -1) {
            int state = states[currentIndex];
            if (( state == Constants.STATE_REQUESTING  || state == Constants.STATE_AD_READY) && requestedOffset != -1L) {
                // 取得中/取得済みの広告の範囲に入ったら再生する
                if (isInAdWindow(positionMs, currentIndex)) {
                    playAd2(requestedOffset);
                }
            }
        }

        // スキップ待ちの範囲に入ったら広告をスキップする
        if (this.pendingRange != null) {
            long startMs = (long) this.pendingRange.first;
            long endMs = (long) this.pendingRange.second;
            if (startMs - 10 < positionMs && positionMs < endMs) {
                pendingRange = null;
                long adState = getAdState(startMs);
                if (adState == Constants.STATE_REQUESTING ||
                        adState == Constants.STATE_SKIPPED ||
                        adState == Constants.STATE_FAILED||
                        adState == Constants.STATE_SKIPPED_BY_SEEK) {
                    skipAdIfNeeded(startMs);

                }
            } else if (endMs <= positionMs) {
                pendingRange = null;
            }
        }

        long adOffset = -2L;
        int adIndex = findIndexAtOrAfter(positionMs);

        // 現在位置以降の広告の処理
        if (adIndex != -1 && this.pendingOffset == -2L) {
            long usePrefetchMs = prefetchMs;
            if( useShortPrefetch && durationMs < endOffsets[adIndex]) {
                usePrefetchMs = 500;
            }
            long offset = offsets[adIndex];
            int state = states[adIndex];
            switch (state) {
                case Constants.STATE_DEFAULT:

                    // 直前の広告の開始から2秒以内は取得しない
                    if (adIndex > 0 && positionMs < offsets[adIndex - 1] + 2000) {
                        break;
                    }

                    if (offset == -1) {
                        if (positionMs < durationMs - prefetchMs) break;
                    } else {
                        if (positionMs < offset - usePrefetchMs) break;
                    }
                    adOffset = offset;
                    break;
                // 取得中の広告のタイムアウト判定
                case Constants.STATE_AD_READY:
                case Constants.STATE_REQUESTING:
                    if (adIndex == currentIndex && 0 < requestTimeMs) {
                        long nowMs = System.nanoTime() / 1000 / 1000;
                        // リクエストからの経過時間
                        long moreWaitMs = nowMs - requestTimeMs;
                        long overMs = (requestedOffset - positionMs) * 1000;
                        long shortWaitMs =
                                  (long) mediaLoadTimeoutMs
                                - moreWaitMs
                                - 500
                                - overMs;
                        if (0 < shortWaitMs) {
                            break;
                        }
                        int leftMs = ((mediaLoadTimeoutMs - 3000) > 0 ? (mediaLoadTimeoutMs - 3000) : mediaLoadTimeoutMs / 2);
                        if ((float)leftMs < moreWaitMs) {
                            cancelAd2(offsets[adIndex]);
                            return;
                        }
                    }
                    break;
                // 再生中・再生済み
                case Constants.STATE_PLAYING:
                case Constants.STATE_FINISHED:
                    break;
                // スキップ
                case Constants.STATE_SKIPPED:
                case Constants.STATE_FAILED:
                case Constants.STATE_SKIPPED_BY_SEEK:
                long startMs = offsets[adIndex];
                long endMs = getAdEndOffset(startMs);
                if (( pendingRange != null) ? ((Long) pendingRange.first).longValue() != offsets[adIndex] : endMs > 0 && startMs != endMs) {
                    pendingRange = Pair.create(startMs, endMs);
                }
                break;
            }
        }
        if (adOffset != -2L) {
            if (isInAdWindow(positionMs, adIndex)) {
                handleAdAtIndex(adIndex);
            } else {
                List opts = (List) adMap.get(offsets[adIndex]);
                fetchAd2(adOffset, adIndex, opts);
            }
        }
    }

    public void requestAdCalled(long adOffset) {
        if( requestedOffset == adOffset) {
            if( states != null && states.length > currentIndex && states[currentIndex] == Constants.STATE_REQUESTING ) {
                requestTimeMs = System.nanoTime() / 1000 / 1000;
                return;
            }
        }
    }

    public void release() {
        callback = null;

        pendingOffset = -2;

        offsets = new long[0];
        states = new int[0];
        pendingRange = null;

        currentIndex = -1;
        requestedOffset = -2;
        lastPositionMs = -2147483648L;
        allowMidRoll = true;
        allowSeekSkip = false;
        synchronized (lock) {
            if (adMap != null) {
                adMap.clear();
                adMap = null;
            }
        }
    }

}
