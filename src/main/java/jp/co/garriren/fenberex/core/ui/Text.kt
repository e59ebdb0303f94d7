/*
 * Compose helper for text sizes that ignore the user's font scale.
 */
package jp.co.garriren.fenberex.core.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * システムのフォントサイズ設定を考慮しない場合のsp単位に変換する。
 */
val TextUnit.nonScaledSp: TextUnit
    /**
     * Example: 15.sp at fontScale 1.5 yields 10.sp, which the system scales back to 15.
     */
    @Composable
    get() = (value / LocalDensity.current.fontScale).sp
