/*
 * Builds the home tab in Jetpack Compose. The public HomeScreen gets a Hilt-provided HomeViewModel
 * and reports page visibility and resume/pause to it. It collects the view model's one-off effects
 * and turns each into a navigation call through handleEffect. It then hands the collected state to
 * a private stateless overload, which chooses between an error screen, the content list and a
 * loading indicator. HomeComponent builds the content as a LazyColumn with a fixed section order,
 * and one shared TargetHandler routes taps from every section.
 */
package jp.co.vk.ui.home

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenDestination
import jp.co.vk.ui.destinations.VodVideoGroupScreenDestination
import jp.co.vk.ui.home.item.BannerItem
import jp.co.vk.ui.home.item.HomeSwitchList
import jp.co.vk.ui.home.view.extraInformationBannerVerticalList
import jp.co.vk.ui.live_schedule.VkLiveScheduleListProvider
import jp.co.vk.ui.navigation.VideoScreenNavigator
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.video.VkVideoActivity

@Composable
fun HomeScreen(
  navigator: DestinationsNavigator,
  vkNavigators: VkNavigators,
  onShowNews: () -> Unit,
  onShowVodCategories: () -> Unit,
  onNavigateToVodCategory: ((String) -> Unit)? = null,
) {
  // Visibility comes from a composition local that an enclosing screen supplies, not from the view
  // model.
  val isPageVisible = LocalHomeVisibilityComposition.current
  val viewModel: HomeViewModel = hiltViewModel()
  val state by viewModel.uiState.collectAsStateWithLifecycle()
  val context = LocalContext.current
  // Keyed on isPageVisible, so it runs on first composition and again after each change, and the
  // view model always gets the current value.
  LaunchedEffect(isPageVisible) {
    viewModel.event(Home.Event.SetPageShow(isPageVisible))
  }
  // Screen-shown tracks the lifecycle separately from page visibility, so the view model receives
  // two independent flags.
  ObserveLifecycle(
    onResume = { viewModel.event(Home.Event.SetScreenShow(true)) },
    onPause = { viewModel.event(Home.Event.SetScreenShow(false)) },
  )
  // Effects are handled inside a launched coroutine rather than during composition, so each
  // emitted effect triggers at most one navigation call.
  viewModel.effect
    .collectInLaunchedEffect { effect ->
      handleEffect(
        effect,
        context,
        navigator,
        vkNavigators,
        onShowNews,
        onShowVodCategories,
        onNavigateToVodCategory,
      )
    }
  // The overload below takes plain state and an event callback and holds no view model, which
  // keeps it free of Hilt.
  HomeScreen(
    state = state,
    event = viewModel::event,
    navigator = navigator,
    vkNavigators = vkNavigators,
  )
}

@Composable
private fun HomeScreen(
  state: Home.State,
  event: (Home.Event) -> Unit,
  navigator: DestinationsNavigator,
  vkNavigators: VkNavigators,
) {
  // Error takes precedence over data, and the retry action sends Reload.
  if (state.isError) {
    VkErrorScreen { event(Home.Event.Reload) }
  } else {
    // If there is no error and no data yet, nothing is drawn here and only the loading indicator
    // can appear.
    if (state.data != null) {
      // The provider gives its content lambda a LazyListScope builder for the live schedule, which
      // HomeComponent places in the middle of its list.
      VkLiveScheduleListProvider(
        screen = VkScreen.Home,
        onOpenFollowChooser = { navigator.navigate(FollowPrefectureAndSchoolScreenDestination) },
        onGoToLive = vkNavigators.liveVideoNavigator,
        onGoToArchive = vkNavigators.archiveVideoNavigator,
        onGoToVod = { vkNavigators.videoNavigator(VideoScreenNavigator.Args(it.value)) },
        content = { liveSchedule ->
          var isListVisible by remember { mutableStateOf(false) }
          HomeComponent(
            data = state.data,
            event = event,
            navigator = navigator,
            vkNavigators = vkNavigators,
            liveScheduleList = liveSchedule,
            content = { targetHandler ->
              debugBannerList(
                isListVisible = isListVisible,
                onListVisibilityChanged = { isListVisible = it },
                liveItemList = state.data.bannerState,
                onClick = targetHandler,
              )
            },
          )
        },
      )
    }
  }
  // This is composed after either branch, so with isLoading true the indicator is added alongside
  // the error screen or the content instead of replacing them.
  if (state.isLoading) {
    ProgressIndicatorLayout()
  }
}

@Composable
private fun HomeComponent(
  data: Home.Data,
  event: (Home.Event) -> Unit,
  navigator: DestinationsNavigator,
  vkNavigators: VkNavigators,
  liveScheduleList: LazyListScope.() -> Unit,
  content: LazyListScope.(TargetHandler) -> Unit = {},
) {
  // remember has no keys, so the handler keeps the navigator, navigators and event it captured
  // first, even if later recompositions pass new ones.
  val targetHandler: TargetHandler = remember { TargetHandlerImpl(navigator, vkNavigators, event) }
  LazyColumn(
    contentPadding = LocalHomeContentPaddingComposition.current,
  ) {
    // Each section builder returns a function that is called with the current item scope. The
    // order is information bar, live notification, banner, pickup, extra content, live schedule,
    // middle banners, news and video, then archive.
    item { InformationBarItemContent(data, targetHandler)(this) }
    item { LiveNotificationItemContent(data, event, targetHandler)(this) }
    item { BannerItemContent(data, targetHandler)(this) }
    item { PickupItemContent(data, targetHandler)(this) }
    content(targetHandler)
    liveScheduleList()
    extraInformationBannerVerticalList(
      items = data.middleBannerList,
      onClick = targetHandler,
      modifier = Modifier.padding(horizontal = 12.dp),
    )
    item { NewsAndVideoItemContent(data, event)(this) }
    // The archive section is left out entirely when archiveVideoList is empty.
    if (data.archiveVideoList.isNotEmpty()) {
      item { ArchiveVideoItemContent(data, event, vkNavigators, navigator)(this) }
    }
  }
}

/**
 * Shows one banner's label and type as a tappable row. A tap is reported with the Banner origin
 * and an empty third argument.
 */
@Composable
private fun TestLive(
  modifier: Modifier = Modifier,
  item: BannerItem,
  onEffect: TargetHandler,
) {
  Column(
    modifier = modifier
      .padding(horizontal = 8.dp)
      .fillMaxWidth(),
  ) {
    Text(
      "ビデオID ${item.label} タイプ${item.type}",
      modifier = modifier
        .clickable(
          onClick = {
            onEffect(
              item.type,
              item.target,
              "",
              item.label,
              TargetHandler.From.Banner,
            )
          },
        )
        .padding(vertical = 6.dp),
    )
    HorizontalDivider(modifier = modifier.height(1.dp))
  }
}

/**
 * Maps each view-model effect to exactly one navigation action. Some go to callbacks passed in
 * from outside, some to VkNavigators or the destinations navigator, and one starts an activity.
 */
private fun handleEffect(
  effect: HomeViewModel.Effect,
  context: Context,
  navigator: DestinationsNavigator,
  vkNavigators: VkNavigators,
  onShowNews: () -> Unit,
  onShowVodCategories: () -> Unit,
  onNavigateToVodCategory: ((String) -> Unit)?,
) {
  when (effect) {
    is HomeViewModel.Effect.ShowMore -> {
      // Only the News and VodCategory types are handled, and each goes to its own caller-supplied
      // callback.
      when (effect.type) {
        HomeSwitchList.Type.News -> onShowNews()
        HomeSwitchList.Type.VodCategory -> onShowVodCategories()
      }
    }
    is HomeViewModel.Effect.ShowNews -> {
      vkNavigators.webViewNavigator(effect.item.destinationUrl)
    }
    is HomeViewModel.Effect.ShowVodGroup -> {
      navigator.navigate(VodVideoGroupScreenDestination(effect.item.id))
    }
    is HomeViewModel.Effect.ShowLive -> {
      vkNavigators.liveVideoNavigator(effect.info)
    }
    is HomeViewModel.Effect.ShowExtraLive -> {
      vkNavigators.extraLiveVideoNavigator(effect.info.liveId.value)
    }
    is HomeViewModel.Effect.NavigateToVodCategory -> {
      // Nothing happens when the category is null or when the caller left onNavigateToVodCategory
      // at its null default.
      effect.category?.let { onNavigateToVodCategory?.invoke(it) }
    }
    is HomeViewModel.Effect.NavigateToVideoSeries -> {
      // A video series opens in a separate activity through an intent, using the context taken
      // from LocalContext in the composable.
      context.startActivity(
        VkVideoActivity.createIntentForPlanningVideoSeries(
          context = context,
          videoId = effect.videoId,
          movieListId = effect.movieListId,
          webUrl = effect.url,
        ),
      )
    }
  }
}

/**
 * isListVisible and its setter are backed by state remembered inside the live-schedule content
 * lambda, so the flag survives recomposition of that lambda.
 */
private fun LazyListScope.debugBannerList(
  isListVisible: Boolean,
  onListVisibilityChanged: (Boolean) -> Unit,
  liveItemList: BannerItemList,
  onClick: TargetHandler,
) {
  // 現在は何も表示しない
}
