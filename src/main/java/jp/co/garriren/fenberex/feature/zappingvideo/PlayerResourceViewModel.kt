/*
 * Builds a pool of six PlayerResource objects when the view model is created and tears each one
 * down when it is cleared, tying the players' lifetime to this view model.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PlayerResourceViewModel(
    application: Application,
) : AndroidViewModel(application) {

    /**
     * Empty until the init coroutine fills it, so early collectors see no resources.
     */
    val resources = MutableStateFlow<List<PlayerResource>>(emptyList())

    init {
        // Prepare a fixed pool of player resources up front.
        viewModelScope.launch {
            resources.value = List(6) {
                PlayerResource(application)
            }
        }
    }

    public override fun onCleared() {
        resources.value.forEach { resource ->
            if (!resource.released) {
                // Set first so any later pass skips this resource rather than releasing its player
                // twice.
                resource.released = true
                resource.analyticsListener?.let { resource.eventEmitter.removeEventListener(it) }
                resource.exoPlayer.stop()
                resource.exoPlayer.release()
            }
        }
    }
}
