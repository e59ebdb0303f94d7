/*
 * Maps JavaScript names onto the player view: the module name, eleven event names the view may
 * dispatch, and eleven props, each routed to one setter or property on the view.
 */
package expo.modules.brightcoveplayer

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * The Expo module that declares [BrightcovePlayerView] to JavaScript: its events and its props. The video loads
 * once videoId, accountId and policyKey are all set, so adTagUrl goes before the last of them.
 */
class BrightcovePlayerModule : Module() {
  override fun definition() = ModuleDefinition {
    // JavaScript finds the native module by this exact name, so changing it breaks the lookup on
    // that side.
    Name("BrightcovePlayer")

    View(BrightcovePlayerView::class) {
      // Only event names listed here can be dispatched from the view to JavaScript handlers, and
      // each must match the handler prop name exactly, e.g. onBrightcoveReady.
      Events(
        "onBrightcoveReady",
        "onBrightcovePlay",
        "onBrightcovePause",
        "onBrightcoveComplete",
        "onBrightcoveError",
        "onBrightcoveAdStart",
        "onBrightcoveAdComplete",
        "onBrightcoveAdError",
        "onBrightcoveFullscreenChange",
        "onBrightcovePiPChange",
        "onBrightcoveProgress"
      )

      // The only prop typed as a nullable String, so a null from JavaScript reaches setAdTagUrl as
      // null.
      Prop("adTagUrl") { view: BrightcovePlayerView, value: String? -> view.setAdTagUrl(value) }
      Prop("autoPlay") { view: BrightcovePlayerView, value: Boolean -> view.setAutoPlay(value) }
      Prop("defaultMuted") { view: BrightcovePlayerView, value: Boolean -> view.setDefaultMuted(value) }
      Prop("loop") { view: BrightcovePlayerView, value: Boolean -> view.setLoop(value) }
      Prop("enablePiP") { view: BrightcovePlayerView, value: Boolean -> view.setEnablePiP(value) }
      Prop("enableFullscreen") { view: BrightcovePlayerView, value: Boolean -> view.setEnableFullscreen(value) }
      Prop("showControls") { view: BrightcovePlayerView, value: Boolean -> view.setShowControls(value) }
      // Unlike every other prop here, this one assigns a property on the view instead of calling a
      // setter method.
      Prop("enableAutoRotation") { view: BrightcovePlayerView, value: Boolean -> view.enableAutoRotation = value }
      Prop("videoId") { view: BrightcovePlayerView, value: String -> view.setVideoId(value) }
      Prop("accountId") { view: BrightcovePlayerView, value: String -> view.setAccountId(value) }
      Prop("policyKey") { view: BrightcovePlayerView, value: String -> view.setPolicyKey(value) }
    }
  }
}
