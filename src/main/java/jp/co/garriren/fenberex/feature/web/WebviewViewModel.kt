package jp.co.garriren.fenberex.feature.web

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel

import ja.AppComponent

import oh.Navigator
import oh.WebNavigator

import sh.WebSettings2

import v.AppContainerProvider

/**
 * Exposes the shared web settings and a navigator for the web screen.
 */
class WebviewViewModel(application: Application, webNavigator: WebNavigator) : AndroidViewModel(application) {

    /**
     * Reads the flow's current value once at construction, so later emissions are not seen; the
     * casts throw if the component or value has another type.
     */
    val settings: WebSettings2 = (AppContainerProvider.from(application) as AppComponent)
        .webSettingsFlow
        .value as WebSettings2

    val navigator: Navigator = webNavigator

    /**
     * The cast cannot fail because navigator is always the WebNavigator passed in.
     */
    fun openUrl(uri: Uri, title: String) {
        (navigator as WebNavigator).open(uri, title)
    }
}
