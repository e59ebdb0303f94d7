/*
 * Public-field holder bundling the context, player parameters, Brightcove video view, player logic
 * state, video helper and player type, so they can be handed around together as one object.
 */
package jp.co.zenneno.videoplayerlib.data.models;

import android.content.Context;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerLogicState;

public class PlayerBeaconParams {
    public Context context;
    public VideoPlayerParams playerParams;
    public BrightcoveExoPlayerVideoView videoView;
    public PlayerLogicState playerLogicState;
    public VideoHelper videoHelper;
    public PlayerType playerType;
}
