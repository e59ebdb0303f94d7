/*
 * Supplies a suspend lambda that sends the Close effect through _effect.
 */
package jp.co.vk.ui.filter_chooser.follow

internal val FollowPrefectureAndSchoolViewModel.closeEffect: suspend () -> Unit
    get() = { _effect.send(FollowPrefectureAndSchoolViewModel.Effect.Close) }
