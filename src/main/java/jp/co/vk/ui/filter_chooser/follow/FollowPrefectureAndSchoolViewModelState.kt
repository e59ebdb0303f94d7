/*
 * Builds a State positionally from data and the loading and error flags.
 */
package jp.co.vk.ui.filter_chooser.follow

private fun FollowPrefectureAndSchoolViewModel.stateOf(
    data: FollowPrefectureAndSchoolViewModel.Data,
    isLoading: Boolean,
    isError: Boolean,
) = FollowPrefectureAndSchoolViewModel.State(
    data,
    isLoading,
    isError
)
