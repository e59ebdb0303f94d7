package jp.co.garriren.fenberex.feature.ponta

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.garriren.fenberex.data.remote.resource.ponta.PontaPopupResource
import jp.co.garriren.fenberex.model.ponta.PontaPopup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/** The Ponta campaign popup of the live screen's Ponta tab: its setting, fetched when the screen starts. */
@HiltViewModel
class PontaViewModel @Inject constructor(private val resource: PontaPopupResource) : ViewModel() {

    sealed interface Event {
        object Initialize : Event
    }

    private val _popup = MutableStateFlow<PontaPopup?>(null)

    /** The campaign to show, or null while there is none (not fetched, or not to be launched). */
    val popup: StateFlow<PontaPopup?> = _popup

    fun onEvent(event: Event) {
        when (event) {
            Event.Initialize -> viewModelScope.launch {
                _popup.value = runCatching { resource.get() }.onFailure(Timber::i).getOrNull()?.takeIf { it.canLaunch }
            }
        }
    }

    /** The popup was shown or closed: it is not shown again on this screen. */
    fun onShown() {
        _popup.value = null
    }
}
