/*
 * Packs the VOD data, the loading flag and the authentication flag into one Vod.State value.
 */
package jp.co.vk.ui.video.vod

class VodStateCombiner {
    operator fun invoke(info: Vod.Data?, isLoading: Boolean, mustAuthenticate: Boolean): Vod.State {
        return Vod.State(
            info = info,
            isLoading = isLoading,
            mustAuthenticate = mustAuthenticate
        )
    }
}
