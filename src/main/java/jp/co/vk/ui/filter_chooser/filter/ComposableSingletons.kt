/*
 * Holds a private helper that sets a Boolean MutableState's value to true.
 */
package jp.co.vk.ui.filter_chooser.filter

import androidx.compose.runtime.MutableState

/**
 * MutableStateのvalueをtrueに設定する
 */
private suspend fun setFilterStateTrue(state: MutableState<Boolean>) {
    state.value = true
}
