/*
 * Maps JavaScript names onto the STREAKS player view: the module name, twelve event names the view
 * may dispatch, and thirteen props, each routed to one setter on the view.
 */
package expo.modules.streaksplayer

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * The Expo module that declares [StreaksPlayerView] to JavaScript: its events and its props.
 */
class StreaksPlayerModule : Module() {
  override fun definition() = ModuleDefinition {
    // JavaScript finds the native module by this exact name, so changing it breaks the lookup on
    // that side.
    Name("StreaksPlayer")

    View(StreaksPlayerView::class) {
      // Only event names listed here can be dispatched from the view to JavaScript handlers, and
      // each must match the handler prop name exactly, e.g. onStreaksReady.
      Events(
        "onStreaksReady",
        "onStreaksPlay",
        "onStreaksPause",
        "onStreaksProgress",
        "onStreaksSeek",
        "onStreaksEnd",
        "onStreaksError",
        "onStreaksAdStart",
        "onStreaksAdEnd",
        "onStreaksPiPStart",
        "onStreaksPiPEnd",
        "onStreaksFullscreenChange"
      )

      Prop("mediaId") { view: StreaksPlayerView, value: String -> view.setMediaId(value) }
      Prop("projectId") { view: StreaksPlayerView, value: String -> view.setProjectId(value) }
      Prop("apiKey") { view: StreaksPlayerView, value: String -> view.setApiKey(value) }
      Prop("baseUrl") { view: StreaksPlayerView, value: String -> view.setBaseUrl(value) }
      // category is the only prop typed as nullable, so it alone passes null through to its
      // setter.
      Prop("category") { view: StreaksPlayerView, value: String? -> view.setCategory(value) }
      Prop("autoPlay") { view: StreaksPlayerView, value: Boolean -> view.setAutoPlay(value) }
      // muted goes to setMutedProp, not to a method named setMuted, so the prop's handling lives
      // in that setter.
      Prop("muted") { view: StreaksPlayerView, value: Boolean -> view.setMutedProp(value) }
      Prop("enablePiP") { view: StreaksPlayerView, value: Boolean -> view.setEnablePiP(value) }
      Prop("enableSpeedControl") { view: StreaksPlayerView, value: Boolean -> view.setEnableSpeedControl(value) }
      Prop("enableAds") { view: StreaksPlayerView, value: Boolean -> view.setEnableAds(value) }
      Prop("enableAutoRotation") { view: StreaksPlayerView, value: Boolean -> view.setEnableAutoRotation(value) }
      // Both map props are typed as String-to-String maps, so the JavaScript object must hold only
      // string values to fit.
      Prop("metricsParams") { view: StreaksPlayerView, value: Map<String, String> -> view.setMetricsParams(value) }
      Prop("pipEndWatch") { view: StreaksPlayerView, value: Map<String, String> -> view.setPipEndWatch(value) }
    }
  }
}
