/*
 * Supplies the activity's default view-model creation extras as a no-argument function, read fresh
 * each call.
 */
package jp.co.garriren.fenberex.feature.vk

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
