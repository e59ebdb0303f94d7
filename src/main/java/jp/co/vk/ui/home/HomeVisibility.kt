/*
 * Home counts as visible only while resumed and its tab is selected.
 */
package jp.co.vk.ui.home

suspend fun homeVisibility(
  isResumed: Boolean,
  isTabSelected: Boolean,
): Boolean {
  return isResumed && isTabSelected
}
