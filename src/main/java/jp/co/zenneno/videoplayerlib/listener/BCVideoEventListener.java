/*
 * Callback contract for playback reporting. A subclass must implement all three methods: video
 * events with video info, ad events that also carry ad info, and errors reported as an ErrorCode.
 */
package jp.co.zenneno.videoplayerlib.listener;

import jp.co.zenneno.videoplayerlib.data.models.AdInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoInfo;
import jp.co.zenneno.videoplayerlib.data.types.BCAdEvent;
import jp.co.zenneno.videoplayerlib.data.types.BCVideoEvent;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;

/**
 * リスナー
 */
abstract public class BCVideoEventListener {

    abstract public void onVideoEvent(BCVideoEvent videoEvent, VideoInfo videoInfo);

    abstract public void onAdEvent(BCAdEvent adEvent, VideoInfo videoInfo, AdInfo adInfo);

    abstract public void onError(ErrorCode errorcode);
}
