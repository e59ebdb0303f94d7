/*
 * Holds the chosen VideoPageConfig as a StateFlow that starts at null. update replaces it whole,
 * and because StateFlow drops values equal to the current one, pushing an equal data-class config
 * emits nothing new. Analytics events are passed straight to the injected sender.
 */
package jp.co.vk.ui.video

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class VkVideoChooserViewModel @Inject constructor(
    val analytics: VkAnalyticsSender,
) : ViewModel() {

    private val _vpc: MutableStateFlow<VideoPageConfig?> = MutableStateFlow(null)
    val vpc = _vpc.asStateFlow()

    fun update(config: VideoPageConfig) = _vpc.update { config }

    fun sendEvent(event: VkAnalyticsEvent) = analytics.sendEvent(event)
}
