/*
 * Supplies four preview parameters with counts one through four, so a preview that uses this
 * provider renders once for each count.
 */
package jp.co.vk.ui.multi_view

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class MultiStreamViewPreviewParamProvider : PreviewParameterProvider<MultiStreamViewPreviewParam> {
  override val values: Sequence<MultiStreamViewPreviewParam> = sequenceOf(
    MultiStreamViewPreviewParam(
      count = 1
    ),
    MultiStreamViewPreviewParam(
      count = 2
    ),
    MultiStreamViewPreviewParam(
      count = 3
    ),
    MultiStreamViewPreviewParam(
      count = 4
    )
  )
}
