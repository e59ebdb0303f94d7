package jp.callevex.abc.mediaplayer.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the CreationExtras for the fragment's view model, falling back to the
 * owner's default extras or an empty set.
 */
internal class MediaPlayerFragmentViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) :
    () -> CreationExtras {
    /**
     * A supplied producer always wins, even when its extras are empty; the owner is consulted only
     * when no producer was given.
     */
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        val extras = if (extrasProducer != null) extrasProducer() else null
        return if (extras != null) {
            extras
        } else {
            // Reading the lazy owner here creates it only once extras are first requested.
            val owner = ownerDelegate.value
            return if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
