/*
 * Chooses the playback logic implementation for a player type and passes it the view contract and
 * video view.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.logics;

import android.content.Context;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;

public class PlayerLogicSelector {
    public static PlayerLogicContract.Logic createPresenter(Context context, PlayerType playerType, PlayerLogicContract.View contract, BrightcoveExoPlayerVideoView videoView) {
        switch(playerType) {
            case CSAI_VOD:
                return new CSAIPlayerLogic(contract, videoView);
            case SSAI_VOD:
                return new SSAIPlayerLogic(contract, videoView);
            case DAI_LIVE:
                return new IMADAIPlayerLogic(contract, videoView);
            // Any type other than CSAI_VOD, SSAI_VOD or DAI_LIVE yields null, so callers must
            // check the result.
            default:
                return null;
        }
    }
}
