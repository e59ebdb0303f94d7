/*
 * Maps the current-area live response onto a LiveGame, turning the game id into a string and
 * filling in the video fields.
 */
@file:JvmName("LiveRepositoryKt")

package jp.co.garriren.fenberex.repository.live

import jp.co.garriren.fenberex.data.remote.api.spbl.message.CurrentAreaLiveResponse
import jp.co.garriren.fenberex.model.live.LiveGame

internal fun mapAreaLiveGame(response: CurrentAreaLiveResponse.Response): LiveGame {
    // A missing Android ad URL becomes an empty string, so adUrl is never null.
    return LiveGame(
        gameId = response.gameInfo.id.toString(),
        status = response.gameInfo.status,
        videoId = response.live.video.id,
        adUrl = response.live.video.adUrl.android ?: "",
    )
}
