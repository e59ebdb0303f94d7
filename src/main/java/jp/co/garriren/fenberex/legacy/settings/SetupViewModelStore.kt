/*
 * Implements a no-argument function type, so the activity's store can be handed over as a producer
 * lambda.
 */
package jp.co.garriren.fenberex.legacy.settings

import androidx.lifecycle.ViewModelStore

/**
 * Supplies the host activity's [ViewModelStore].
 */
class SetupViewModelStore(val fragment: SettingsFragment) : () -> ViewModelStore {
    /**
     * Throws when the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
