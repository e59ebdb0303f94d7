/*
 * Wraps the activity's default view-model provider factory as a no-argument function, reading the
 * property again on each invocation.
 */
package jp.co.garriren.fenberex.feature.vk

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryGetter(val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
