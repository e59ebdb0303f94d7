package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import jp.co.garriren.fenberex.core.ui.nonScaledSp

/**
 * デバイスのフォントスケールを適用するかどうかのフラグ
 *
 * false にすると、 sp の単位で指定された値を置き換えるための拡張プロパティを使い、デバイスのフォントスケールを加味せずに表示を行います
 * true にすると、デバイスのフォントスケールの影響を受け、実機でのフォント表記とプレビューでのフォント表記が異なります。
 */
private const val APPLY_DEVICE_FONT_SCALE = false

/**
 * Int にぶら下げるプロパティ
 *
 * 整数値を spの単位として取り扱うために使う
 */
val Int.atSp: TextUnit @Composable get() {
    // The flag is a constant false, so the non-scaled branch always runs. Sizes then ignore the
    // device font scale and match the preview.
    return if (APPLY_DEVICE_FONT_SCALE) {
        this.sp
    } else {
        this.sp.nonScaledSp
    }
}

/**
 * Float にぶら下げるプロパティ
 *
 * 実数値を sp単位として取り扱うために使う
 *
 * 1.2.sp などとFloatの値に直接 sp をぶら下げると、sp変換が適用されないので、意図通り文字が表示されない
 *
 */
val Float.atSp: TextUnit @Composable get() {
    // Same rule as Int.atSp.
    return if (APPLY_DEVICE_FONT_SCALE) {
        this.sp
    } else {
        this.sp.nonScaledSp
    }
}

/**
 * Double にぶら下げるプロパティ
 *
 * 実数値を sp単位として取り扱うために使う
 *
 * 1.2.sp などとDoubleの値に直接 sp をぶら下げると、sp変換が適用されないので、意図通り文字が表示されない
 *
 */
val Double.atSp: TextUnit @Composable get() {
    // Same rule as Int.atSp.
    return if (APPLY_DEVICE_FONT_SCALE) {
        this.sp
    } else {
        this.sp.nonScaledSp
    }
}

/**
 * The same as [atSp], called as a function: 14.sp().
 */
@Composable
fun Int.sp(): TextUnit = atSp
