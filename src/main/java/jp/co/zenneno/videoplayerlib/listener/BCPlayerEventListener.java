/*
 * Base for player UI callbacks: related-video clicks, fullscreen clicks, controller show and hide,
 * and received related videos. Every method has an empty default, so subclasses override only what
 * they need.
 */
package jp.co.zenneno.videoplayerlib.listener;

import com.brightcove.player.model.Video;

import java.util.List;

import jp.co.zenneno.videoplayerlib.data.models.RelatedVideoInfo;

/**
 * リスナー
 */
abstract public class BCPlayerEventListener {

    public void onRelatedVideoClick(Video video){}

    public void onFullscreenClick(){}

    public void showController() {}

    public void hideController() {}

    public void receivedRelatedVideos(List<RelatedVideoInfo> videos){};
}
