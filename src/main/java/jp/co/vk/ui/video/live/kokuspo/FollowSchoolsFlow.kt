/*
 * Maps each live detail item to the pair of schools playing. It emits null unless both school1 and
 * school2 are present with a school id.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.FollowSchoolItem.School
import jp.co.vk.ui.video.live.item.FollowSchoolItem.Schools
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FollowSchoolsFlow(
	private val flow: Flow<KokuspoLiveDetailItem?>,
) : Flow<FollowSchoolItem.Schools?> {
	override suspend fun collect(collector: FlowCollector<FollowSchoolItem.Schools?>)
	{
		// Every upstream value, null included, yields one emission, so a detail that loses a
		// school replaces the previous pair with null.
		flow.collect { value ->
			return@collect collector.emit(value?.run {
				school1
					?.takeIf {
						it.schoolId != null
					}
					?.let {
						school2
							?.takeIf {
								// Both ids were checked by takeIf, so the !! below cannot throw.
								it.schoolId != null
							}
							?.let { s2 ->
								Schools(
									school1 = School(it.schoolId!!, it.name),
									school2 = School(s2.schoolId!!, s2.name),
								)
							}
					}
			})
		}
	}
}
