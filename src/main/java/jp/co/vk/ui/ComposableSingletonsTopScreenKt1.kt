/*
 * Preview lambda that renders TopTab with its selection held in remembered local state, so tapping
 * a tab moves the highlight.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

/**
 * Selection starts at index 0, and each title is the string resource named by the second element
 * of a tabTitleResIds pair.
 */
internal val topTabPreview: @Composable () -> Unit = {
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    TopTab(
        selectedTabIndex.intValue,
        tabTitleResIds.map { stringResource(it.second) }
    ) {
        selectedTabIndex.intValue = it
    }
}
