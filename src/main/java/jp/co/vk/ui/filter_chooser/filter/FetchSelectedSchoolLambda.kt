package jp.co.vk.ui.filter_chooser.filter

/**
 * Fetch selected school lambda.
 *
 * @return the selected school as returned by the repository
 */
internal suspend fun LocalFilterChooserViewModel.fetchSelectedSchoolFromRepository() = schoolRepository.fetchSelectedSchool()
