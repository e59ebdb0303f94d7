/*
 * Runs the logout check for the other screen. logout() sets isLoading, asks the legacy Client API
 * for the login status through ActionCallback, which turns the callback into a resumed suspension,
 * and maps the returned Effect to an Intent sent on the effects channel before clearing isLoading.
 * For an Effect.Logout result it also starts LogoutUseCase in a separate coroutine.
 */
package jp.co.garriren.fenberex.feature.other

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import et.a_2
import jp.co.garriren.fenberex.legacy.api.Callback
import jp.co.garriren.fenberex.legacy.api.Client
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.AccountDataSource
import repository.AccountRepository
import usecase.LogoutUseCase

/**
 * その他画面
 */
internal class OtherViewModel(
    private val logout: LogoutUseCase,
    accountDataSource: AccountDataSource,
) : ViewModel() {
    /**
     * アカウントデータソースからのリポジトリ
     */
    private val accountRepository: AccountRepository = accountDataSource

    /**
     * 状態
     */
    private val mutableState =
        MutableStateFlow<State>(State())

    /**
     * 状態
     */
    val uiState: StateFlow<State> = mutableState.asStateFlow()

    /**
     * ViewModelの状態
     */
    data class State(
        val isLoading: Boolean = false,
    )

    /**
     * Intent
     */
    internal sealed interface Intent {
        /**
         * ログアウトを実行する指示
         */
        object Submit : Intent

        /**
         * ログアウトをリトライする指示
         */
        object Retry : Intent

        /**
         * ログアウトが完了し状態をもとに戻す指示
         */
        object Reset : Intent
    }

    // 画面へ送るイベントのチャネル
    private val effectChannel = Channel<Intent>()
    /**
     * Events to the screen are Intent values, not Effect values; the channel has no buffer, so
     * logout() waits at each send until the screen collects it, and isLoading stays true
     * meanwhile.
     */
    val effects: Flow<Intent> = effectChannel.receiveAsFlow()

    /**
     * ログイン状態確認の結果を表すsealed interface
     */
    sealed interface Effect {
        object Idle : Effect
        object Logout : Effect
        object Error : Effect
    }

    /**
     * Action
     */
    sealed interface Action {
        object Start : Action
        object Stop : Action
        object Refresh : Action
    }

    /**
     * リモートからログイン状態を確認し、結果に応じたイベントを送る
     */
    private suspend fun logout() {
        mutableState.update {
            it.copy(
                isLoading = true,
            )
        }

        // The coroutine stays suspended until ActionCallback calls success or failure; exactly one
        // of them must be called, once, because resuming a continuation twice throws.
        when (
            suspendCoroutine<Effect> { continuation ->
                // リモートからログイン中か確認する
                Client.getInstance().getApi().checkLoginStatus(
                    ActionCallback(continuation),
                )
            }
        ) {
            // Example: a failed status call resumes with Error and the screen receives Retry; Idle
            // yields Submit; Logout yields Reset.
            Effect.Error -> {
                effectChannel.send(Intent.Retry)
            }

            Effect.Idle -> {
                effectChannel.send(Intent.Submit)
            }

            Effect.Logout -> {
                a_2.a.a("logout")
                // ログアウト処理は別コルーチンで実行する
                viewModelScope.launch {
                    logout.execute()
                }

                // Sent right after launching the use case, without waiting for execute to finish;
                // the logout name in that launch resolves to the LogoutUseCase property, not to
                // this function.
                effectChannel.send(Intent.Reset)
            }
        }


        mutableState.update {
            it.copy(
                isLoading = false,
            )
        }
    }
}

/**
 * Callback
 */
internal class ActionCallback(
    private val continuation: Continuation<OtherViewModel.Effect>,
) : Callback<OtherViewModel.Effect> {
    /**
     * 成功
     */
    override fun success(vo: OtherViewModel.Effect) {
        continuation.resume(
            value = vo,
        )
    }

    /**
     * エラー
     */
    override fun failure(throwable: Throwable?) {
        // Any failure, whatever the throwable (including null), resumes with Effect.Error, which
        // logout() maps to Intent.Retry.
        continuation.resume(
            value = OtherViewModel.Effect.Error,
        )
    }
}
