/*
 * Packs home data, visibility and the refresh flag into one Home.State, with refreshing becoming
 * isLoading.
 */
package jp.co.vk.ui.home

suspend fun homeUiState(
  data: Home.Data?,
  visibility: Boolean,
  refreshing: Boolean,
): Home.State = Home.State(
  data = data,
  isVisibility = visibility,
  isLoading = refreshing,
)
