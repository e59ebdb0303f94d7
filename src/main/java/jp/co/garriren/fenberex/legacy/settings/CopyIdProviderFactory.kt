/*
 * Implements a no-argument function type, so an instance can be passed wherever a factory producer
 * lambda is expected.
 */
package jp.co.garriren.fenberex.legacy.settings

import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the host activity's default [ViewModelProvider.Factory].
 */
class CopyIdProviderFactory(val fragment: SettingsFragment) : () -> ViewModelProvider.Factory {
    /**
     * Throws if the fragment is not attached, because requireActivity does.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
