/*
 * Base ad-URL converter that keeps the player params and video helper from init for subclasses.
 * convertAdUrl here ignores its arguments and returns null, so real conversion happens only where
 * a subclass overrides it.
 */
package jp.co.zenneno.videoplayerlib.player.playerlogic.base;

import android.content.Context;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;
import jp.co.zenneno.videoplayerlib.player.playerlogic.factory.PlayerUrlConverter;

public class BasePlayerUrlConverter implements PlayerUrlConverter {

    protected VideoPlayerParams playerParams;
    protected VideoHelper videoHelper;

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(VideoPlayerParams playerParams, VideoHelper videoHelper) {
        this.playerParams = playerParams;
        this.videoHelper = videoHelper;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String convertAdUrl(Context context, String adUrl) {
        return null;
    }
}
