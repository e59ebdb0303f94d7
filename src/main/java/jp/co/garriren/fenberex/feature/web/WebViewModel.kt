package jp.co.garriren.fenberex.feature.web

import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger

/** A web screen's page loads and page views. */
class WebViewModel : ViewModel() {

    /** The pages the screen loads, last one first. */
    class PageLoads {
        private val _loadedUrl = MutableStateFlow<String?>(null)
        val loadedUrl: StateFlow<String?> = _loadedUrl

        fun onLoadUrl(url: String) {
            _loadedUrl.value = url
        }
    }

    val streaksEvent = PageLoads()

    /** A page view: its title and path. */
    fun trackPageView(title: String, uri: Uri) {
        AnalyticsLogger.logScreenView(title, uri.path.orEmpty())
    }
}
