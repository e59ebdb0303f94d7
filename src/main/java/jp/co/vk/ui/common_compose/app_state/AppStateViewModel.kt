/*
 * Holds the app's update and maintenance notices for the UI. Two use-case flows, collected from
 * init, write into separate mutable flows, and combine merges them into one State exposed as a
 * StateFlow that starts as State() with both fields null. A settings read is launched once at
 * creation, and its result is discarded.
 */
package jp.co.vk.ui.common_compose.app_state

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import javax.inject.Inject
import jp.co.garriren.fenberex.usecase.app.AppMaintenance
import jp.co.garriren.fenberex.usecase.app.AppUpdate
import jp.co.garriren.fenberex.usecase.app.GetAppSettingUseCase
import jp.co.garriren.fenberex.usecase.app.ObserveAppMaintenanceUseCase
import jp.co.garriren.fenberex.usecase.app.ObserveAppUpdateUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * アプリの状態を管理するViewModel
 */
@HiltViewModel
class AppStateViewModel @Inject constructor(
    observeAppUpdate: ObserveAppUpdateUseCase,
    observeAppMaintenance: ObserveAppMaintenanceUseCase,
    getAppSetting: GetAppSettingUseCase,
) : ViewModel() {

    /**
     * A null field means that source has not emitted yet or emitted null.
     */
    data class State(
        val update: AppUpdate? = null,
        val maintenance: AppMaintenance? = null,
    )

    private val _appUpdate: MutableStateFlow<AppUpdate?> = MutableStateFlow(null)
    private val _appMaintenance: MutableStateFlow<AppMaintenance?> = MutableStateFlow(null)

    /**
     * combine emits only after both sources have a value; each MutableStateFlow starts at null, so
     * a first State(null, null) comes at once.
     */
    val state: StateFlow<State> =
        combine(_appUpdate, _appMaintenance) { v1, v2 ->
            State(v1, v2)
        }.stateIn(
            scope = viewModelScope,
            started = WhileSubscribedOrRetained,
            initialValue = State()
        )

    /**
     * Both collections run in viewModelScope and stop when the ViewModel is cleared.
     */
    init {
        observeAppUpdate.invoke()
            .onEach { _appUpdate.value = it }
            .launchIn(viewModelScope)

        observeAppMaintenance.invoke()
            .onEach { _appMaintenance.value = it }
            .launchIn(viewModelScope)

        // The settings both notices come from are read when the screen opens, as the older screens do on resume.
        viewModelScope.launch { suspendRunCatching { getAppSetting(useCache = false) } }
    }
}
