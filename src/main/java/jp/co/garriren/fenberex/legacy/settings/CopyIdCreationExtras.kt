/*
 * Implements a no-argument function type, so an instance can be passed wherever a producer lambda
 * is expected.
 */
package jp.co.garriren.fenberex.legacy.settings

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the host activity's default [CreationExtras].
 */
class CopyIdCreationExtras(val fragment: SettingsFragment) : () -> CreationExtras {
    /**
     * Throws if the fragment is not attached, because requireActivity does.
     */
    override fun invoke(): CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
