/*
 * Reads the lazy owner on each invoke, so the owner is only created on the first call.
 */
package jp.callevex.abc.mediaplayer.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 遅延生成されたオーナーから [ViewModelStore] を返すラッパー。
 */
class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
