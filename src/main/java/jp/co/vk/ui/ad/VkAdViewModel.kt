/*
 * Holds the banner ad unit id for VkAdBanner as read-only observable state. Hilt injects the
 * provider, and init copies its id into the state once at construction.
 */
package jp.co.vk.ui.ad

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class VkAdViewModel @Inject constructor(
    private val adSettingProvider: VkAdSettingProvider
) : ViewModel() {

    data class State(
        val bannerAdUnitId: String = ""
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init {
        /**
         * The provider is not asked again, so later changes to its id are never seen here.
         */
        _state.update {
            it.copy(bannerAdUnitId = adSettingProvider.provideBannerUnitId())
        }
    }

}
