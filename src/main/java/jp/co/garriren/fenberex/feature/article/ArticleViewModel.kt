/*
 * Holds one nullable, untyped state flow that starts at null.
 */
package jp.co.garriren.fenberex.feature.article

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

@StabilityInferred(parameters = 0)
class ArticleViewModel : ViewModel() {
    val articleFlow = MutableStateFlow<Any?>(null)
}
