/*
 * Sets up a LoLaCommand when the ViewModel is created and keeps retrying its initialization in
 * viewModelScope. Each result is published as isAuLinkageEnabled in uiState. The LiveData fields
 * are exposed for callers to fill, and any request held in pendingCall is cancelled when the
 * ViewModel is cleared.
 */
package jp.co.garriren.fenberex.feature.linkage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.garriren.fenberex.feature.au.lola.LoLaCommand
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.Linked
import jp.co.garriren.fenberex.legacy.data.UserInformation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * LoLa Command を初期化し、連携の可否を状態として提供する.
 */
class LinkageViewModel(
    application: Application,
) : AndroidViewModel(application) {
    val loLaCommand: LoLaCommand = LoLaCommand(application, com.lanretix.android.lola.a())

    // Linked Au data
    val linkedData: MutableLiveData<Linked> = MutableLiveData()

    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val textLiveData: MutableLiveData<String> = MutableLiveData()
    val statusTextLiveData: MutableLiveData<String> = MutableLiveData()
    val isLinkedLiveData: MutableLiveData<Boolean> = MutableLiveData()

    var pendingCall: Call<AbsResponse<UserInformation>>? = null

    val stateFlow = MutableStateFlow(State())
    /**
     * Read-only view of stateFlow for observers; writes go through stateFlow.update.
     */
    val uiState: StateFlow<State> = stateFlow.asStateFlow()

    init {
        loLaCommand.initialize()
    }

    init {
        // 初期化に成功するまで、間隔を倍にしながら再試行する
        viewModelScope.launch {
            var isLinked = false
            var retryInterval = 1000L
            // The interval doubles through 1000, 2000, 4000, 8000 and 16000 ms, so at most five
            // attempts run before reaching 32000 ends the loop; cancellation of viewModelScope
            // also stops it.
            while (isActive && isLinked.not() && retryInterval < 32000L) {
                isLinked = loLaCommand.initialize().initialized
                // Every attempt's result is published, so observers see false until one attempt
                // succeeds.
                stateFlow.update { it.copy(isAuLinkageEnabled = isLinked) }
                if (!isLinked) {
                    delay(retryInterval)
                    retryInterval += retryInterval
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the stored request, if any, so it is not left running after the ViewModel goes
        // away.
        pendingCall?.cancel()
    }

    data class State(val isAuLinkageEnabled: Boolean = false)
}
