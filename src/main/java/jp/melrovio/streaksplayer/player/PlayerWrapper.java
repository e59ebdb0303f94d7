/*
 * Declares the controls a player wrapper provides and adds default and static helpers built on a
 * media3 Player and Timeline2. These helpers derive content positions, end-of-content state, UTC
 * positions and HLS start times. Default methods obtain the player through getVideoPlayer and
 * measure content position relative to the first period's position in the window. End detection
 * and flag reset use two thresholds one millisecond apart, so a position is either near the end or
 * far enough from it, never both.
 */
package jp.melrovio.streaksplayer.player;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;
import jp.melrovio.streaksplayer.ext.hls.playlist.HlsPlaylistUtil;
import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.streaks_api.EPGChecker;

/**
 * プレイヤーの共通処理をまとめたラッパー
 *
 */
@SuppressWarnings(
        {"unused" })
public interface PlayerWrapper extends EPGChecker.VideoPlayer {
    String TAG = "PlayerWrapper";
    /** コンテントの終了判定に使用する、コンテントの全再生時間からの差分 */
    public static final long THRESHOLD_END_OF_CONTENT_MS = 1000L;
    // Complete means |position − duration| ≤ 1000 ms and reset is allowed at ≥ 1001 ms.
    // Whole-millisecond positions therefore fall into exactly one of the two cases.
    public static final long THRESHOLD_RESET_END_OF_CONTENT_MS = THRESHOLD_END_OF_CONTENT_MS + 1L;

    /**
     * コンテンツの再生位置を取得する。<br>
     * 先頭の Period の開始位置を 0 とした position がとれる。 <br>
     *
     * @param player   Player from exoplayer
     * @param timeline Timeline timeline available from player
     * @param period  Period available from player
     * @return position 再生位置
     */
    static long getContentPeriodPositionMs(Player player, jp.melrovio.streaksplayer.ext.common.Timeline2 timeline,
                                           Timeline2.Period period) {
        // With no usable timeline, the player's content position is returned unchanged.
        if (timeline == null || timeline.isEmpty()) {
            return player.getContentPosition();
        }

        // Subtracts the first period's offset in the window. For example, a content position of
        // 65000 ms with an offset of 5000 ms gives 60000 ms.
        return player.getContentPosition() - timeline.getPeriod(0, period).getPositionInWindowMs();
    }

    /**
     * HLS プレイリストから開始時間を求める。 <br>
     *
     * @param oldPlaylist 旧プレイリスト（nullもあり得る）<br>
     * @param newPlaylist 新プレイリスト <br>
     * @return プレイリストの開始時間
     */
    static long getStartTimeUsFromHLSPlaylist(@Nullable HlsMediaPlaylist oldPlaylist, @Nullable HlsMediaPlaylist newPlaylist) {
        // A null new playlist gives 0.
        if (newPlaylist == null) return 0L;

        long playlistStartDateTimeMs = 0L;
        // The starting value is the new playlist's startOffsetUs when it is positive, otherwise 0.
        long lastProgramDateTimeUs = newPlaylist.startOffsetUs;
        if (0L < lastProgramDateTimeUs) {
            playlistStartDateTimeMs = lastProgramDateTimeUs;
        }
        if (oldPlaylist != null) {
            // When the new media sequence is lower than the old one, the comparison with the old
            // playlist is skipped.
            if (newPlaylist.mediaSequence < oldPlaylist.mediaSequence) {
                long oldMediaSequence = oldPlaylist.mediaSequence;
                long newMediaSequence = newPlaylist.mediaSequence;
                // mediaSequence が戻った場合は旧プレイリストを使わずに返す
                return playlistStartDateTimeMs;
            }

            // Only a playlist without an end tag uses the old playlist; with an end tag, the
            // starting value stands.
            if (!newPlaylist.hasEndTag) {
                // 新旧プレイリストから求めたセグメントの開始時間を使う
                HlsMediaPlaylist.Segment foundNewSegment = HlsPlaylistUtil.findSegment(oldPlaylist, newPlaylist);

                if (foundNewSegment != null) {
                    long oldStartOffsetUs = oldPlaylist.startOffsetUs;
                    long relativeStartTimeUs = foundNewSegment.relativeStartTimeUs;
                    String url = foundNewSegment.url;
                    // The start is the old playlist's offset plus the matched segment's relative
                    // start. For example, 10,000,000 us + 4,000,000 us gives 14,000,000 us.
                    playlistStartDateTimeMs = oldPlaylist.startOffsetUs + foundNewSegment.relativeStartTimeUs;
                } else {
                    // With no matching segment, the old end time is used only when the new
                    // playlist starts right after the old one's last segment, e.g. old sequence
                    // 100 with 5 segments and new sequence 105; otherwise the new playlist's own
                    // offset, or 0, is kept.
                    if (oldPlaylist.segments.size() == newPlaylist.mediaSequence - oldPlaylist.mediaSequence) {
                        oldPlaylist.getDurationUs();
                        // The new playlist is placed at the old playlist's end: its start offset
                        // plus its total duration.
                        playlistStartDateTimeMs = oldPlaylist.startOffsetUs + oldPlaylist.getDurationUs();
                    }
                }
            }
        }
        return playlistStartDateTimeMs;
    }

    /**
     * コンテント位置とコンテントの長さの差分が THRESHOLD_RESET_END_OF_CONTENT_MS 以上であれば、完了フラグをリセットできると判定する<br>
     *
     * @param currentTimeline コンテントタイムライン
     * @param currentPeriod コンテントピリオド
     * @return true 完了フラグをリセットできる
     */
    default boolean canResetCompleteFlag(Timeline2 currentTimeline, Timeline2.Period currentPeriod) {
        boolean playedEnoughContent = false;

        // A null player, timeline or period leaves the result false.
        Player player = this.getVideoPlayer();
        if (currentTimeline != null && currentPeriod != null && player != null) {
            // Same content-relative position as getContentPeriodPositionMs, with an empty timeline
            // subtracting nothing.
            long completePositionMs = player.getContentPosition() - (currentTimeline.isEmpty() ? 0L : currentTimeline.getPeriod(0, currentPeriod).getPositionInWindowMs());

            // getContentDuration() は isLive のとき C.TIME_UNSET を返す
            long contentDuration = player.getContentDuration();
            // An unknown duration leaves the result false, so no reset is allowed.
            if (contentDuration != C.TIME_UNSET) {
                // For example, a position of 50000 ms and a duration of 60000 ms differ by 10000 ≥
                // 1001, so reset is allowed. At 59500 ms the gap is only 500, so it is not.
                if (THRESHOLD_RESET_END_OF_CONTENT_MS <= Math.abs(completePositionMs - contentDuration)) {
                    playedEnoughContent = true;
                }
            }
        }

        return playedEnoughContent;
    }

    /**
     * Timeline2#getWindow で取得した座標を元に 指定UTC時間（ミリ秒から）プレイヤーのposition（ミリ秒）に変換する
     *
     * @param timeUTC UTC時間
     * @param currentTimeline コンテントタイムライン
     * @param window TimelineWindow
     * @return プレイヤーの再生ポジション（ミリ秒）
     */
    default long convertUtcToPosition(long timeUTC, Timeline2 currentTimeline, Timeline2.TimelineWindow window) {
        // Returns -1 without a usable timeline, and C.TIME_UNSET when the window has no known
        // start time.
        if (currentTimeline == null || currentTimeline.isEmpty()) return -1L;
        // Fills the caller's window object for the current media item index, so the player must be
        // non-null here.
        currentTimeline.getWindow(this.getVideoPlayer().getCurrentMediaItemIndex(), window);
        long convertedValue = window.windowStartTimeMs;
        if (convertedValue == C.TIME_UNSET) return convertedValue;
        // For example, a window starting at UTC 1,000,000 ms and a target of 1,060,000 ms give a
        // position of 60,000 ms.
        return timeUTC - convertedValue;
    }

    /**
     * 再生のコンテント位置（[ms]）を返す
     *
     * @return コンテント位置（[ms]）
     */
    long getContentPosition();

    long getCurrentPosition();

    long getCurrentPositionAsUTC();

    // Adapts the EPGChecker.VideoPlayer method to this interface's getCurrentPositionAsUTC.
    @Override
    default long getCurrentPositionAsUtc() {
        return getCurrentPositionAsUTC();
    }

    /**
     * 現在の再生トラック情報
     *
     * @return STRTrackGroupArray
     */
    STRTrackGroupArray getCurrentTrackGroupArray();
    long getDuration();
    MonitorLoader.MonitorPlayer getMonitorPlayer();
    /**
     * ピッチの取得 <br>
     *
     * @return ピッチ
     */
    float getPitch();

    /**
     * playWhenReady の取得 <br>
     *
     * @return boolean
     */
    boolean getPlayWhenReady();
    int getRendererType(int trackIndex);
    /**
     * 再生速度の取得 <br>
     *
     * @return 再生速度
     */
    float getRate();
    // Maps DASH to MPD, HLS to M3U8, and other to five progressive video and audio types; any
    // other value adds nothing. Repeated inputs add repeated entries, and the returned list cannot
    // be modified.
    default List<String> getSupportedContentTypes(int... contentTypes) {
        List<String> list = new ArrayList<>();

        for (int type : contentTypes) {
            switch (type) {
                case C.CONTENT_TYPE_DASH:
                    list.add(MimeTypes.APPLICATION_MPD);
                    break;
                case C.CONTENT_TYPE_HLS:
                    list.add(MimeTypes.APPLICATION_M3U8);
                    break;
                case C.CONTENT_TYPE_OTHER:
                    list.addAll(Arrays.asList(
                            MimeTypes.VIDEO_MP4,
                            MimeTypes.VIDEO_WEBM,
                            MimeTypes.VIDEO_H263,
                            MimeTypes.AUDIO_MP4,
                            MimeTypes.AUDIO_MPEG
                    ));
                    break;
            }
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * トラックセレクターの取得 <br>
     *
     * @return TrackSelectionParams
     */
    TrackSelectionParams getTrackSelector();
    PlayerWrapper2 getVideoPlayer();
    default boolean isContentComplete(Timeline2 currentTimeline, Timeline2.Period currentPeriod) {
        boolean isContentComplete = false;

        Player player = this.getVideoPlayer();
        if (currentTimeline != null && currentPeriod != null && player != null) {
            // Live content never counts as complete.
            if (isLive()) {
                isContentComplete = false;
            } else {
                // Period view からコンテントの位置（content-start-position を差し引いた positionMs）を取得する
                long completePositionMs = player.getContentPosition() - (currentTimeline.isEmpty() ? 0L : currentTimeline.getPeriod(0, currentPeriod).getPositionInWindowMs());

                long contentDuration = player.getContentDuration();
                // For example, a position of 59500 ms with a duration of 60000 ms is 500 ms away,
                // within the 1000 ms threshold, so the content counts as complete. An unknown
                // duration never counts as complete.
                if (contentDuration != C.TIME_UNSET && Math.abs(completePositionMs - contentDuration) <= THRESHOLD_END_OF_CONTENT_MS) {
                    isContentComplete = true;
                }
            }
        }
        return isContentComplete;
    }

    /**
     * LiveStreamもしくは録画中ストリーム（＝時間経過でdurationが伸びる）の場合は true を返す<br>
     *
     * @return true LiveStream / false Other
     */
    boolean isLive();
    boolean isPlaying();
    boolean isPlayingAd();

    /** プレイヤーを準備する
     */
    void prepare();

    void release();
    /**
     * duration と同じ位置へのシークは 1ms 後ろにずらす <br>
     * @param contentPosition 再生位置
     */
    default void seekTo(long contentPosition) {
        // A null player makes the seek a no-op.
        Player player = this.getVideoPlayer( );
        if (player == null) {
            return;
        }

        // live の場合など対象外
        long duration = this.getDuration();
        // Duration comes from this wrapper's getDuration. When the target equals it, for example
        // 60000 ms of 60000 ms, the seek goes to 60001 ms instead. An unknown duration leaves the
        // target as given.
        if (duration != C.TIME_UNSET && duration == contentPosition) {
            contentPosition++;
        }

        player.seekTo(contentPosition);
    }
    void seekToDefaultPosition();

    /**
     * seekToUTC
     *
     * @param utc
     */
    boolean seekToUtc(long utc);
    // The start position is a boxed Long and may be null.
    void setMediaSource(MediaSourceProvider mediaSourceProvider, Long contentStartPosition);
    void setPitch(float pitch);

    /**
     * playWhenReady の設定 <br>
     *
     * @param playWhenReady
     */
    void setPlayWhenReady(boolean playWhenReady);

    void setRate(float rate);

    /**
     * SurfaceViewのセット
     */
    public void setSurfaceView();

    public void setSurfaceViewClear();
    /**
     * TextureView/SurfaceViewの適用
     *
     */
    default void setVideoView(PlayerWrapper2 player, View videoOutput, Surface surface) {
        // Returns without changing anything when there is no player or when neither output is
        // given.
        if (player == null || (videoOutput == null && surface == null)) {
            return;
        }

        // A SurfaceView takes priority over a TextureView. Any other case, including a View of
        // another type, passes the raw surface to the player.
        if (videoOutput instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) videoOutput);
        } else if (videoOutput instanceof TextureView) {
            player.setVideoTextureView((TextureView) videoOutput);
        } else {
            player.setVideoSurface(surface);
        }
    }

    void setVolume(float volume);
    void updatePlayerView(View videoOutput, Surface surface);
}
