/*
 * Builds a NationalLiveVideo.State from the given data and the enabled and landscape flags,
 * passing each through unchanged.
 */
package jp.co.vk.ui.video.live.national

internal suspend fun buildNationalLiveVideoState(
        data: NationalLiveVideo.Data,
        enabled: Boolean,
        landscape: Boolean,
    ) = NationalLiveVideo.State(
        data = data,
        enabled = enabled,
        landscape = landscape,
    )
