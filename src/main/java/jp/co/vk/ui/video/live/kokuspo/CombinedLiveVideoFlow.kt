/*
 * Merges six source flows into one stream of KokuspoLiveVideo.Data, emitting again whenever any
 * source changes once all have emitted. The file-level suppression is what allows calling
 * combineInternal, which kotlinx.coroutines marks internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem
import jp.co.vk.ui.video_player.VideoPlayerSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class CombinedLiveVideoFlow(
	private val flows: Array<Flow<Any?>>,
) : Flow<KokuspoLiveVideo.Data>
{
	override suspend fun collect(collector: FlowCollector<KokuspoLiveVideo.Data>)
	{
		// Values are mapped by index, so flows must hold exactly these six sources in this order:
		// detail, player settings, score, ad state, follow schools, bookmark. The fourth source
		// must never emit null, or its cast throws.
		collector.combineInternal(
			flows,
			{
				arrayOfNulls<Any?>(flows.size)
			},
		) { array: Array<Any?> ->
			emit(
				KokuspoLiveVideo.Data(
					detail = array[0] as KokuspoLiveDetailItem?, // liveDetail
					videoPlayerSettings = array[1] as VideoPlayerSettings?, // playerSettings
					gameScore = array[2] as LiveGameScoreItem?,  // gameScore
					videoAdPlayingState = array[3] as VideoAdPlayingState, // videoAdPlayingState
					followSchools = array[4] as FollowSchoolItem?, // followSchool
					bookmarkItem = array[5] as LiveVideoBookmarkItem?, // bookmark
				)
			)
		}
	}
}
