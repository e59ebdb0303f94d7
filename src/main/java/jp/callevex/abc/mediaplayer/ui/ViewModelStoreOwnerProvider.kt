/*
 * Calls the producer on every invoke and casts its result; a result that is not a
 * ViewModelStoreOwner throws.
 */
package jp.callevex.abc.mediaplayer.ui

import androidx.lifecycle.ViewModelStoreOwner

/**
 * 遅延生成された [ViewModelStoreOwner] を提供するラッパー。
 */
class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> Any?
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
