/*
 * Keeps three observable states for an article detail screen: two competition items and a list of
 * pickup items. When the view model is constructed, it gets its collaborators from the
 * application's AppDiContainer. It then starts collecting two flows in viewModelScope, so
 * collection stops when the view model is cleared. Each competition emission rewrites both
 * competition states, and each pickup emission replaces the whole pickup list.
 */
package jp.co.garriren.fenberex.legacy.article

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import io.requery.sql.platform.k
import jp.co.garriren.fenberex.feature.common_di.AppDiContainer
import jp.co.garriren.fenberex.feature.superplay.item.SuperPlayItem
import jp.co.garriren.fenberex.legacy.article.item.ArticleCompetitionItem
import jp.co.garriren.fenberex.legacy.feature.competition.item.CompetitionItemFactory
import jp.co.garriren.fenberex.usecase.analytics.AnalyticsLogger
import jp.co.garriren.fenberex.usecase.analytics.article.ArticleAnalyticsTracker
import jp.co.garriren.fenberex.usecase.competition.CompetitionFlowUseCase
import jp.co.garriren.fenberex.usecase.competition.CompetitionRepository
import jp.co.garriren.fenberex.usecase.pickup.PickupFlowUseCase
import jp.co.garriren.fenberex.usecase.pickup.PickupRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import com.fenberex.feature.anyteam.service.usecase.AnyTeamServiceUseCase

class ArticleDetailViewModel(application: Application, platform: k, usecase: AnyTeamServiceUseCase) : AndroidViewModel(application) {

    private val competitionRepository: CompetitionRepository = AppDiContainer.from(application).competitionRepository.value
    private val competitionFlowUseCase: CompetitionFlowUseCase = AppDiContainer.from(application).competitionFlowUseCase.value
    private val pickupRepository: PickupRepository = AppDiContainer.from(application).pickupRepository.value
    private val pickupFlowUseCase: PickupFlowUseCase = AppDiContainer.from(application).pickupFlowUseCase.value
    private val analyticsTracker: AnalyticsLogger = AppDiContainer.from(application).analyticsLogger.value
    private val articleAnalyticsTracker: ArticleAnalyticsTracker = AppDiContainer.from(application).articleAnalyticsTracker.value

    /**
     * Holds ArticleCompetitionItem(1) until the competition flow emits; the 1 matches the index
     * given to CompetitionItemFactory for the primary entry below.
     */
    val competitionState = MutableStateFlow(ArticleCompetitionItem(1))
        .apply {
            asLiveData(viewModelScope.coroutineContext)
        }
    /**
     * Starts as ArticleCompetitionItem(2), which pairs with index 2 used for the secondary entry
     * below.
     */
    val pickupState = MutableStateFlow(ArticleCompetitionItem(2))
        .apply {
            asLiveData(viewModelScope.coroutineContext)
        }

    /**
     * Stays empty until the pickup flow first emits a non-null list.
     */
    val pickupItemsState = MutableStateFlow(emptyList<SuperPlayItem>())
        .apply {
            asLiveData(viewModelScope.coroutineContext)
        }

    val eventFlow = MutableSharedFlow<Nothing>()

    init {

        // A null emission is skipped, so both competition states keep their last values instead of
        // being cleared. Both states come from the same entries: primary goes to competitionState
        // with index 1, and secondary goes to pickupState with index 2.
        competitionFlowUseCase.invoke().onEach { entries ->
            entries ?: return@onEach

            competitionState.update {
                it.copy(competitionItem = CompetitionItemFactory.create(1, entries.primary))
            }
            pickupState.update {
                it.copy(competitionItem = CompetitionItemFactory.create(2, entries.secondary))
            }
        }.launchIn(viewModelScope)

        pickupFlowUseCase.invoke().onEach { entries ->
            entries ?: return@onEach

            // Each entry's position becomes the first SuperPlayItem argument, so three entries get
            // indexes 0, 1 and 2. The list is replaced wholesale, never merged with the previous
            // one.
            pickupItemsState.value = entries.mapIndexed { index, item ->
                SuperPlayItem(
                    index,
                    item.imageUrl,
                    item.url,
                    item.id,
                    item.title
                )
            }
        }.launchIn(viewModelScope)
    }
}
