package jp.co.garriren.fenberex.feature.web

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the page the web screen loads, its page views and a navigator for the web screen.
 */
@HiltViewModel
class WebviewViewModel @Inject constructor(application: Application, webNavigator: WebNavigator) : AndroidViewModel(application) {

    private val _loadingUrl = MutableStateFlow("")

    /** The URL the screen last started to load. */
    val loadingUrl: StateFlow<String> = _loadingUrl

    val navigator: WebNavigator = webNavigator

    fun onUrlLoadStart(url: String) {
        _loadingUrl.value = url
    }

    /** A page view: the page's title and path. */
    fun trackPageView(uri: Uri, title: String) {
        AnalyticsLogger.logScreenView(title, uri.path.orEmpty())
    }

    fun openUrl(uri: Uri, title: String) {
        navigator.open(uri, title)
    }
}
