/*
 * Holds a navigator and the web settings from the application's AppComponent, both fixed at
 * construction.
 */
package jp.co.garriren.fenberex.feature.vk

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.appComponent
import di.AppComponent
import navigation.Navigator
import navigation.WebNavigator
import settings.WebSettings2

class VkWebViewViewModel(
    application: Application,
    webNavigator: WebNavigator,
) : AndroidViewModel(application) {
    val repository: Navigator = webNavigator
    /**
     * Throws ClassCastException if appComponent() returns anything other than AppComponent.
     */
    val preferences: WebSettings2 = (application.appComponent() as AppComponent).webSettings
}
