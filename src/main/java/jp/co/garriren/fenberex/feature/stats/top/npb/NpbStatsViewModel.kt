/*
 * Drives an NPB stats screen that pages through date-based tab pages. The screen sends Intent2
 * values to dispatch, which runs each one in its own coroutine. The handlers load pages through
 * the two container objects, update the single State flow, and send one-shot Effects such as page
 * jumps and game-detail requests through a buffered channel. Initialize must run first, because
 * later loads read and extend the tab list it stores. Fetch failures are passed to a_2.a.c and
 * leave the state unchanged.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.TabPageResponse
import app.AppContainerProvider
import container.AppContainer
import et.a_2
import jp.co.garriren.fenberex.util.suspendRunCatching
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppNavigator
import navigation.Navigator
import tabpage.TabPageItems
import tabpage.toTabPageItems
import ts.f_2
import ts.g_2

class NpbStatsViewModel(
    application: Application,
    navigator: AppNavigator,
) : AndroidViewModel(application) {
    private val navigator: Navigator = navigator

    /**
     * Single screen state; tabPageItems stays empty until Initialize replaces it with the loaded
     * tab list.
     */
    data class State(
        val isLoading: Boolean = false,
        val tabPageItems: TabPageItems = TabPageItems(emptyList()),
    )

    sealed interface Intent2 {
        object Initialize : Intent2

        object LoadLatest : Intent2

        data class FetchDataAt(
            val tabPageId: Int,
        ) : Intent2

        // 画面にフォーカスされたpositionをViewModelに渡す
        data class NotifyCurrentPosition(
            val position: Int,
        ) : Intent2

        data class ClickBanner(
            val tabPageId: Int,
        ) : Intent2

        data class ShowGameDetail(
            val gameId: Long,
        ) : Intent2

        object Dismiss : Intent2
    }

    sealed interface Effect {
        data class ShowGameDetail(
            val gameId: Long,
        ) : Effect

        data class OpenPage(
            val pageUrl: String,
        ) : Effect

        object RetryLoad : Effect

        data class JumpPageTo(
            val index: Int,
        ) : Effect

        data class ScrollPageTo(
            val index: Int,
        ) : Effect
    }

    private val settings =
        (AppContainerProvider.get(application) as AppContainer).npbTabPageRepository.value

    private val statsRepository =
        (AppContainerProvider.get(application) as AppContainer).tabPageRequestFactory.value

    private val state =
        MutableStateFlow(State())

    val uiState =
        state.asStateFlow()

    /**
     * UNLIMITED capacity means send never suspends a handler, and effects sent before the screen
     * starts collecting are buffered; receiveAsFlow delivers each effect to only one collector.
     */
    private val effectChannel =
        Channel<Effect>(Channel.UNLIMITED)

    val eventFlow =
        effectChannel.receiveAsFlow()

    /**
     * Each intent gets its own coroutine, so a slow load does not block later intents, and several
     * handlers can be in flight at once; all of them are cancelled when the ViewModel is cleared.
     */
    fun dispatch(intent: Intent2) {
        viewModelScope.launch {
            handleIntent(intent)
        }
    }

    private suspend fun handleIntent(intent: Intent2) {
        when (intent) {
            is Intent2.Initialize -> {
                loadTabList()
            }
            is Intent2.LoadLatest -> {
                addAfterLatestDayItems(1)
            }
            is Intent2.FetchDataAt -> {
                loadPageForPosition(intent.tabPageId)
            }
            is Intent2.ShowGameDetail -> {
                effectChannel.send(Effect.ShowGameDetail(intent.gameId))
            }
            is Intent2.NotifyCurrentPosition -> {
                jumpPageToByPosition(intent.position)
            }
            is Intent2.ClickBanner -> {
            }
            is Intent2.Dismiss -> {
                navigator.navigateBack()
            }
        }
    }

    /**
     * Refreshes the page found by this id in place, then jumps to it.
     */
    private suspend fun loadPageForPosition(position: Int) {
        // Continues only when the item exists and both the f_2.L() check on its date and the
        // g_2.B() check on updatedAt.F(30) pass; otherwise it returns before isLoading is touched.
        val item = state.value.tabPageItems.findItem(position)?.takeIf {
            it.page.date.G(f_2.L()) &&
                g_2.B().z(it.updatedAt.F(30))
        }?.page?.date ?: return
        setLoading(true)
        // The same date is used as both ends of the request, so only that page is fetched.
        val params = statsRepository.create(item, item)
        fetchTabPageItems(params)?.let { tabPageItems ->
            state.update {
                it.copy(
                    tabPageItems =
                        TabPageItems(
                            items =
                                it.tabPageItems.items.toMutableList().apply {
                                    // Only replaces entries whose key.id already exists and drops
                                    // unmatched fetched items, so the list length never changes.
                                    // For example, existing ids [10, 11, 12] with fetched [11, 13]
                                    // keep 10 and 12 and replace 11, and 13 is ignored.
                                    tabPageItems.items.forEach { newItem ->
                                        val index = indexOfFirst { it.key.id == newItem.key.id }
                                        if (index != -1) {
                                            this[index] = newItem
                                        }
                                    }
                                },
                        ),
                )
            }
            // Looks up the index by the item's id after the merge; if no item matches,
            // indexOfFirst gives -1, which jumpPageToByPosition ignores.
            jumpPageToByPosition(
                position =
                    state.value.tabPageItems.items
                        .indexOfFirst { it.id == position },
            )
        }
        setLoading(false)
    }

    private suspend fun loadTabList() {
        setLoading(true)
        // On success the whole list is replaced, not merged.
        suspendRunCatching { settings.loadTabList() }
            .onSuccess { response ->
                val tabPageItems = response.toTabPageItems()
                state.update { it.copy(tabPageItems = tabPageItems) }
                // Starts on the middle page by integer division: 7 items jump to index 3, and 6
                // items jump to index 3. An empty list skips the jump.
                tabPageItems.items
                    .takeIf { it.isNotEmpty() }
                    ?.size
                    ?.div(2)
                    ?.let { jumpPageToByPosition(it) }
            }.onFailure { throwable ->
                a_2.a.c(throwable)
            }
        // Runs after both success and failure, so the loading flag is always cleared.
        setLoading(false)
    }

    private suspend fun addAfterLatestDayItems(position: Int) {
        // Expects at least one item already loaded, because last() throws on an empty list. The
        // range starts T(1) from the last page's date and ends T(4) from that start.
        val item = state.value.tabPageItems.items.last().page.date.T(1)
        val to = item.T(4)
        setLoading(true)
        val params = statsRepository.create(item, to)
        fetchTabPageItems(params)?.let { tabPageItems ->
            state.update {
                it.copy(
                    tabPageItems =
                        TabPageItems(
                            items =
                                buildList {
                                    // Existing pages come first, so current indices stay valid and
                                    // the fetched pages follow them.
                                    addAll(it.tabPageItems.items)
                                    addAll(tabPageItems.items)
                                },
                        ),
                )
            }
            jumpPageToByPosition(position)
        }
        setLoading(false)
    }

    private suspend fun addBeforeOldestDayItems() {
        val item = state.value.tabPageItems.items[0].page.date.J(1)
        val from = item.J(4)
        setLoading(true)
        val params = statsRepository.create(from, item)
        fetchTabPageItems(params)?.let { tabPageItems ->
            state.update {
                it.copy(
                    tabPageItems =
                        TabPageItems(
                            items =
                                buildList {
                                    addAll(tabPageItems.items)
                                    addAll(it.tabPageItems.items)
                                },
                        ),
                )
            }
            jumpPageToByPosition(tabPageItems.items.count())
        }
        setLoading(false)
    }

    /**
     * The return inside onSuccess leaves this function directly, because the lambda is inlined;
     * only the failure path reaches the null at the end.
     */
    private suspend fun fetchTabPageItems(params: TabPageResponse.Params): TabPageItems? {
        suspendRunCatching { settings.loadTabPage(params) }
            .onSuccess { tabPage ->
                return tabPage.toTabPageItems()
            }.onFailure { throwable ->
                a_2.a.c(throwable)
            }
        return null
    }

    private suspend fun jumpPageToByPosition(position: Int) {
        // -1 is the not-found result from indexOfFirst in loadPageForPosition, so no jump is sent.
        if (position == -1) return
        // Suspends for 100 ms before sending, so the jump is sent after the state update made just
        // before it.
        delay(100)
        effectChannel.send(Effect.JumpPageTo(position))
    }

    /**
     * update applies the copy atomically against the latest value, so a concurrent change to
     * tabPageItems is not overwritten.
     */
    private fun setLoading(isLoading: Boolean) {
        state.update { it.copy(isLoading = isLoading) }
    }
}
