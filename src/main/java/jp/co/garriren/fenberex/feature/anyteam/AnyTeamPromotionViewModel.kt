/*
 * Holds a promotion popup's state and moves it through events. Load fetches the promotion and,
 * when it is visible, fills uiState and asks the screen to show the dialog. Toggle flips the
 * enabled flag. ButtonClick and Close both go through closePopup, which reports that flag and then
 * asks for the dialog to be hidden. One-off commands go out over a channel exposed as sideEffect,
 * while uiState holds the current content and stays null until a visible promotion has loaded.
 */
package jp.co.garriren.fenberex.feature.anyteam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.usecase.anyteam.DismissPopupUseCase
import jp.co.garriren.fenberex.usecase.anyteam.FetchPromotionUseCase
import jp.co.garriren.fenberex.usecase.anyteam.TrackPromotionUseCase
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class AnyTeamPromotionViewModel(
    private val dismissPopupUseCase: DismissPopupUseCase,
    private val fetchPromotionUseCase: FetchPromotionUseCase,
    private val trackPromotionUseCase: TrackPromotionUseCase,
) : ViewModel() {

    val uiState = MutableStateFlow<UiState?>(null)

    /**
     * The channel is created with default capacity, so each send suspends the event's coroutine
     * until a collector receives it.
     */
    private val sideEffectChannel = Channel<SideEffect>()

    val sideEffect = sideEffectChannel.receiveAsFlow()

    data class UiState(
        val title: String,
        val buttonTitle: String,
        val imageUrl: String,
        val enabled: Boolean,
        val linkUrl: String,
    )

    sealed class Event {
        object Load : Event()
        object Close : Event()
        object Toggle : Event()
        object ButtonClick : Event()
    }

    sealed class SideEffect {
        object ShowDialog : SideEffect()
        object HideDialog : SideEffect()
        data class OpenLink(val url: String) : SideEffect()
    }

    /**
     * Each event runs in its own viewModelScope coroutine, so events can overlap and are cancelled
     * when the view model is cleared.
     */
    fun event(event: Event) {
        viewModelScope.launch {
            when (event) {
                Event.Load -> {
                    // Timeouts are reported as failures; other cancellations propagate.
                    val result = coroutineScope {
                        try {
                            Result.success(fetchPromotionUseCase())
                        } catch (e: TimeoutCancellationException) {
                            Result.failure(e)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    }
                    // A failed fetch, a null promotion or one with isVisible false leaves uiState
                    // untouched and shows nothing; tracking runs only after ShowDialog has been
                    // received.
                    result.getOrNull()
                        ?.promotion
                        ?.takeIf { it.isVisible }
                        ?.let { promotion ->
                            uiState.update {
                                UiState(
                                    title = promotion.title,
                                    buttonTitle = promotion.buttonTitle,
                                    imageUrl = promotion.imageUrl,
                                    enabled = false,
                                    linkUrl = promotion.linkUrl,
                                )
                            }
                            sideEffectChannel.send(SideEffect.ShowDialog)
                            trackPromotionUseCase()
                        }
                    // Failures are only logged at info level; no retry or error state follows.
                    result.exceptionOrNull()?.let { Timber.i(it) }
                }

                Event.ButtonClick -> {
                    uiState.value?.linkUrl?.let { link ->
                        sideEffectChannel.send(SideEffect.OpenLink(link))
                        // OpenLink is delivered before HideDialog; with no loaded state, nothing
                        // is sent at all.
                        closePopup()
                    }
                }

                // Does nothing while uiState is null.
                Event.Toggle -> uiState.update { it?.copy(enabled = !it.enabled) }

                Event.Close -> closePopup()
            }
        }
    }

    private suspend fun closePopup() {
        val dismissFlag = uiState.value?.enabled ?: false
        // Timeouts are reported as failures; other cancellations propagate.
        coroutineScope {
            try {
                // The result is discarded, so a failed dismiss call still hides the dialog below.
                Result.success(dismissPopupUseCase(dismissFlag))
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        sideEffectChannel.send(SideEffect.HideDialog)
    }
}
