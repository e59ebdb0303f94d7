/*
 * Abstract cue-point base that stores the player params and video helper given to init for
 * subclasses to use. Subclasses must supply getPreRollAdUrl, while making and removing cue points
 * do nothing unless overridden.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.base;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerCuePoint;

public abstract class BasePlayerCuePoint implements PlayerCuePoint {

    protected VideoPlayerParams playerParams;
    protected VideoHelper videoHelper;

    @Override
    public void init(VideoPlayerParams playerParams, VideoHelper videoHelper) {
        this.playerParams = playerParams;
        this.videoHelper = videoHelper;
    }

    @Override
    public void makePreRollCuePoint() {
    }

    public abstract String getPreRollAdUrl();

    @Override
    public void removeCuePoints() {
    }
}
