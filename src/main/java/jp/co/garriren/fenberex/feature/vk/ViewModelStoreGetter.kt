/*
 * Exposes the activity's view-model store as a no-argument function, read on every call.
 */
package jp.co.garriren.fenberex.feature.vk

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
