/*
 * Packs the detail data with the bookmark and subscription flags into one screen state.
 */
package jp.co.vk.ui.video.live.kokuspo

internal fun combineState(
  data: KokuspoLiveVideo.Data,
  isBookmarked: Boolean,
  isSubscribed: Boolean,
): KokuspoLiveVideo.State {
  return KokuspoLiveVideo.State(data, isBookmarked, isSubscribed)
}
