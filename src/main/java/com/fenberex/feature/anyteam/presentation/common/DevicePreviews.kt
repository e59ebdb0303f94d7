package com.fenberex.feature.anyteam.presentation.common

import androidx.compose.ui.tooling.preview.Preview

/**
 * プレビューに関するアノテーション
 *
 * Device パラメータを設定したプレビュー用関数を生成するためのアノテーション。
 *
 * 以下の２種類のデバイス用のプレビューアノテーションを設定している。
 * スマートフォン
 * タブレット
 */
@Preview(device = "spec:id=phone_large,shape=Normal,width=1080,height=2460,unit=px,dpi=420")
@Preview(device = "spec:id=tablet_large,shape=Normal,width=2112,height=1640,unit=px,dpi=290")
@Retention(AnnotationRetention.RUNTIME)
annotation class DevicePreviews
