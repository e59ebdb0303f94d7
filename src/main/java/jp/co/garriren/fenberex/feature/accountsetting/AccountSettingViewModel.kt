/*
 * Drives an account-linking screen: it sends an ID token or a ready Retrofit call to the server,
 * publishes the returned user information, and tells the screen what to do next through a stream
 * of one-shot effects. Screen input enters through event, which maps each UiEvent to an Effect.
 * The coroutine path (authorizeIdToken) and the callback path (linkAuId) both count only a
 * non-null body with status code 200 as success and emit Navigate. Every other outcome ends in
 * onLinkFailed, which emits Idle.
 */
package jp.co.garriren.fenberex.feature.accountsetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.UserInformation
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import jp.co.garriren.fenberex.usecase.au.AuIdUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.CancellationException

/**
 * AuID 連携を扱うアカウント設定画面の ViewModel。
 *
 * - [UiEvent]  — 画面から渡される入力
 * - [Effect]   — 画面へ通知する副作用
 */
class AccountSettingViewModel(
  private val auIdUseCase: AuIdUseCase,
) : ViewModel() {

  /**
   * Read-only to the screen, but backed by MutableLiveData; success paths cast it and use
   * postValue, which accepts calls from any thread.
   */
  val userInfo: LiveData<UserInformation?> = MutableLiveData()

  val errorMessage = MutableLiveData<String>()

  /**
   * Set when linkAuId enqueues and cleared in either callback, so it is non-null only while a
   * request is pending and onCleared can cancel it.
   */
  private var linkCall: Call<AbsResponse<UserInformation>>? = null

  /**
   * Created with default capacity, so send suspends until a collector takes the effect, and
   * receiveAsFlow hands each effect to one collector only.
   */
  private val _effects = Channel<Effect>()

  val effects: Flow<Effect> = _effects.receiveAsFlow()

  sealed class UiEvent {

    data class SubmitIdToken(val idToken: String) : UiEvent()
    data object DismissError : UiEvent()
    data class MessageRequested(val message: String) : UiEvent()
    data class ErrorRequested(val message: String) : UiEvent()
    data object NavigateRequested : UiEvent()
  }

  /** ワンショットの副作用 Effect */
  sealed class Effect {

    data object Idle : Effect()
    data class ShowError(val message: String) : Effect()
    data class ShowMessage(val message: String) : Effect()
    data object Navigate : Effect()
  }

  /** トークン検証 API 呼び出し。成功時は [Effect.Navigate] を通知する。 */
  private suspend fun authorizeIdToken(idToken: String) {
    // A thrown failure becomes null here, so exceptions and non-200 statuses share the
    // onLinkFailed path.
    val body = authorizeCatching(idToken).getOrNull()
    val status = body?.status
    if (body != null && status?.code == 200) {
      (userInfo as MutableLiveData).postValue(body.response)
      _effects.send(Effect.Navigate)
      return
    }
    onLinkFailed()
  }

  fun linkAuId(call: Call<AbsResponse<UserInformation>>) {
    linkCall = call
    call.enqueue(object : Callback<AbsResponse<UserInformation>> {
      override fun onFailure(call: Call<AbsResponse<UserInformation>>, t: Throwable) {
        linkCall = null
        onLinkFailed()
      }

      override fun onResponse(call: Call<AbsResponse<UserInformation>>, response: Response<AbsResponse<UserInformation>>) {
        linkCall = null
        if (response.isSuccessful) {
          val body = response.body()
          if (body != null) {
            val status = body.status
            if (status != null && status.code == 200) {
              AnalyticsLogger.logEvent("linked", "service", "auid", null, null)
              (userInfo as MutableLiveData).postValue(body.response)
              // The callback is not a coroutine, so the suspending send is launched in
              // viewModelScope.
              viewModelScope.launch { _effects.send(Effect.Navigate) }
              return
            }
            // A null status or null userMessage posts nothing, but the link still fails.
            status?.userMessage?.let { errorMessage.postValue(it) }
            onLinkFailed()
            return
          }
        }
        // Reached on a non-2xx HTTP response or an empty body.
        onLinkFailed()
      }
    })
  }

  private fun onLinkFailed() {
    viewModelScope.launch { _effects.send(Effect.Idle) }
  }

  override fun onCleared() {
    linkCall?.cancel()
    linkCall = null
    super.onCleared()
  }

  /** キャンセルは再スローし、タイムアウトとその他の例外は失敗として返す。 */
  private suspend fun authorizeCatching(idToken: String): Result<AbsResponse<UserInformation>> = coroutineScope {
    try {
      Result.success(auIdUseCase.authorize(idToken))
    } catch (e: TimeoutCancellationException) {
      Result.failure(e)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  /**
   * Each event runs in its own coroutine; SubmitIdToken waits for the server, while the other
   * cases only forward an effect.
   */
  fun event(event: UiEvent) {
    viewModelScope.launch {
      when (event) {
        is UiEvent.SubmitIdToken -> authorizeIdToken(event.idToken)
        UiEvent.DismissError -> _effects.send(Effect.Idle)
        is UiEvent.MessageRequested -> _effects.send(Effect.ShowMessage(event.message))
        is UiEvent.ErrorRequested -> _effects.send(Effect.ShowError(event.message))
        UiEvent.NavigateRequested -> _effects.send(Effect.Navigate)
      }
    }
  }
}
