package jp.co.zenneno.videoplayerlib.player.playerlogic.factory;

import android.content.Context;

import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.helper.VideoHelper;

/**
 * Rewrites ad tag URLs. CSAIPlayerLogic passes the result straight to AdsRequest.setAdTagUrl, so
 * it must return a usable URL.
 */
public interface PlayerUrlConverter {

  /**
   * 初期化
   * 
   * @param videoPlayerParams 動画の設定情報
   */
  void init(final VideoPlayerParams videoPlayerParams, final VideoHelper videoInfoHelper);

  /**
   * 広告タグから動的コンテンツを抽出し、広告タグを更新する
   *
   * @param context コンテクスト
   * @param url 広告URL
   * @return 広告URL
   */
  String convertAdUrl(final Context context, final String url);
}
