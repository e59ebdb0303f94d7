/*
 * A single-method callback that receives a target's type, target, gameId and label, plus the home
 * section it came from.
 */
package jp.co.vk.ui.home

fun interface TargetHandler {

  enum class From {
    Notice,
    Carousel,
    Banner,
    Pickup,
  }

  operator fun invoke(
    type: String,
    target: String,
    gameId: String,
    label: String,
    from: From
  )
}
