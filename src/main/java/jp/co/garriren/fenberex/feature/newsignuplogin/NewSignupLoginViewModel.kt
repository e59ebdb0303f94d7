/*
 * Backs the sign-up/login screen. On creation it reads the local user id and the local user from
 * the repository into the two State flags exposed by uiState, then records a visited flag in
 * SavedStateHandle. Every intent passed to dispatch is handed to the repository's handleIntent
 * together with this view model. The authentication path wraps its work in SetLoadingState
 * effects: it calls AuthClient.authorizeAuIdToken, stores or clears the access token in
 * AuthTokenHolder, and reports Idle or ShowAuIdConnectFailed through the one-shot effects flow.
 */
package jp.co.garriren.fenberex.feature.newsignuplogin

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppContainerProvider
import auth.AuthClient
import authconfig.AuthConfig
import di.AppComponent
import et.a_2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.SignupDataSource
import repository.SignupRepository
import session.UserSession
import token.AuthTokenHolder

/**
 * 新しいサインアップ・ログイン画面のViewModel
 */
internal class NewSignupLoginViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
    dataSource: SignupDataSource,
) : ViewModel() {
    /**
     * サインアップのデータソースからのリポジトリ
     */
    private val repository: SignupRepository = dataSource

    /**
     * 認証クライアント
     */
    private val authClient = AuthClient(application, AuthConfig())

    /**
     * セッション
     */
    private val userSession: UserSession =
        (AppContainerProvider.from(application) as AppComponent).lazyUserSession.value

    /**
     * 状態
     */
    private val mutableState: MutableStateFlow<State> =
        MutableStateFlow<State>(State())

    /**
     * 状態
     */
    val uiState: StateFlow<State> =
        mutableState
            .asStateFlow()


    /**
     * Intent
     */
    internal sealed interface Intent {

        /**
         * ログインをクリックしたときの挙動
         */
        object Login : Intent

        /**
         * 表示時に自身を終了させる
         */
        object Dismiss: Intent

        /**
         * AUIDとの連携失敗のエラーダイアログの表示切替
         */
        data class ShowAuIdConnectFailed(val message: String = "") : Intent

        /**
         * localIdTokenからauthorizeAuIdTokenを行う
         */
        internal data class AuthorizeAuIdToken(
            val idToken: String,
        ) : Intent

        /**
         * ローディング状態を変更する
         */
        internal data class SetLoadingState(val isShowing: Boolean = true) : Intent
    }

    /**
     * ViewModelの状態
     */
    data class State(
        /**
         * サインアップが完了しているかどうか
         */
        val isSignUpReady: Boolean = false,

        /**
         * ログインが完了しているかどうか
         */
        val isLoginReady: Boolean = false,
    )

    // Effectチャネル
    private val effectChannel = Channel<Effect>()
    /**
     * The channel is created without a capacity, so each send suspends until a collector takes the
     * effect, and receiveAsFlow hands each effect to one collector rather than replaying it.
     */
    val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    /**
     * Effect（副作用）を表すsealed interface
     */
    sealed interface Effect {
        object Idle : Effect
        data class SetLoadingState(
            val isShowing: Boolean,
        ) : Effect

        data class ShowAuIdConnectFailed(
            val message: String = "",
        ) : Effect
    }

    /**
     * State starts with both flags false; the launched coroutine fills them in afterwards, so
     * collectors first see the default State.
     */
    init {
        /**
         * 初期化処理
         */
        viewModelScope.launch {
            // SavedStateHandleから状態を復元
            val hasVisitedBefore = savedStateHandle.get<Boolean>("has_visited_before") ?: false
            
            // The saved flag is read before it is written below; sign-up readiness depends only
            // on whether a local user exists.
            mutableState.update {
                // The two flags are derived independently; for example, a stored user id with no
                // stored user gives isLoginReady true and isSignUpReady false.
                it.copy(
                    // AUID認証完了の場合は即座にログイン完了状態にする
                    isLoginReady = repository.getLocalUserId() != null,
                    isSignUpReady = repository.getLocalUser() != null,
                )
            }
            
            // 画面訪問フラグを保存
            savedStateHandle["has_visited_before"] = true
        }
    }

    /**
     * IntentをDispatchする
     */
    internal fun dispatch(intent: Intent) {
        // Each call starts its own coroutine, so intents dispatched in quick succession are not
        // serialized against each other.
        viewModelScope.launch {
            repository.handleIntent(intent, this@NewSignupLoginViewModel)
        }
    }

    /**
     * authorizeAuIdTokenを実行する。成功した場合は認証結果、失敗した場合は例外を返す
     */
    private suspend fun authorizeAuIdToken(
        idToken: String,
    ) = coroutineScope {
        // An exception from the client becomes a failed Result instead of propagating, which lets
        // authenticate branch with onSuccess and onFailure.
        runCatching {
            authClient
                .authorizeAuIdToken(
                    idToken = idToken,
                )
        }
    }

    /**
     * AUIDとの連携を行い、結果をEffectで通知する
     */
    private suspend fun authenticate(
        idToken: String,
    ) {
        effectChannel.send(Effect.SetLoadingState(true))

        authorizeAuIdToken(
            idToken = idToken,
        ).onSuccess {
            // A successful call can still return null; that case is handled like a failure,
            // clearing the token and showing the connect-failed dialog.
            if (it != null) {
                AuthTokenHolder.setAccessToken(it.accessToken)

                effectChannel.send(Effect.Idle)
            } else {
                // Clearing the token here keeps a token from an earlier authorization from
                // surviving a failed attempt.
                AuthTokenHolder.setAccessToken(null)

                effectChannel.send(Effect.ShowAuIdConnectFailed())
            }
        }.onFailure {
            a_2.a.j(it)

            AuthTokenHolder.setAccessToken(null)
            effectChannel.send(Effect.ShowAuIdConnectFailed())
        }
        // Sent after either branch, so the SetLoadingState(true) at the start is matched by a
        // false once the result effect has been received.
        effectChannel.send(Effect.SetLoadingState(false))
    }
}
