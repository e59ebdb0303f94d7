/*
 * Fetches the pickup playlists from the repository on the injected dispatcher, throws on a null
 * result, then saves and returns the list.
 */
package jp.co.garriren.fenberex.usecase.pickup

import jp.co.garriren.fenberex.model.pickup.PickupPlaylist
import jp.co.garriren.fenberex.repository.pickup.PickupPlaylistRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetPickupPlaylistUseCaseImpl(
        private val dispatcher: CoroutineDispatcher,
        private val repository: PickupPlaylistRepository
) {

    suspend operator fun invoke(refresh: Boolean): List<PickupPlaylist> {
        val pickupPlaylists = withContext(dispatcher) {
            // Unlike the other use cases, refresh is passed through unchanged rather than inverted
            // into a cache flag.
            repository.fetchPickupPlaylist(refresh)
        } ?: throw RuntimeException()

        repository.save(pickupPlaylists)
        return pickupPlaylists
    }
}
