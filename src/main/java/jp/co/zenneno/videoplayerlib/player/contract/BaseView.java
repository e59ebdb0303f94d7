/*
 * Gives player logic what the hosting view provides: an application Context, the Brightcove
 * ExoPlayer video view, the player parameters, the player event listener and the player type.
 */
package jp.co.zenneno.videoplayerlib.player.contract;

import android.content.Context;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.listener.BCPlayerEventListener;

public interface BaseView {
    public Context getAppContext();

    public BrightcoveExoPlayerVideoView getVideoView();

    public VideoPlayerParams getVideoPlayerParams();

    public BCPlayerEventListener getPlayerEventListener();

    public PlayerType getPlayerType();
}
