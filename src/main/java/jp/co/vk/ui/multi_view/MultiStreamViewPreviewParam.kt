/*
 * Carries a single count that is used to vary preview renderings.
 */
package jp.co.vk.ui.multi_view

data class MultiStreamViewPreviewParam(
  val count: Int
)
