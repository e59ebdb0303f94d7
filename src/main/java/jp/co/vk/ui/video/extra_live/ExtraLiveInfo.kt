/*
 * Parcelable holder of an extra live's id and an optional title that defaults to null.
 */
package jp.co.vk.ui.video.extra_live

import android.os.Parcelable

import jp.co.vk.model.VkExtraLiveId

import kotlinx.parcelize.Parcelize

@Parcelize
data class ExtraLiveInfo(
    val liveId: VkExtraLiveId,
    val title: String? = null,
) : Parcelable
