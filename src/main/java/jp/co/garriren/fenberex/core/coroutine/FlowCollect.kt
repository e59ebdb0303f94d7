package jp.co.garriren.fenberex.core.coroutine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow while the caller is in composition, handing each value to [onEach]; the latest
 * [onEach] is used without restarting the collection.
 */
@Composable
fun <T> Flow<T>.collectInLaunchedEffect(onEach: suspend (T) -> Unit) {
    val currentOnEach by rememberUpdatedState(onEach)
    LaunchedEffect(this) {
        collect { currentOnEach(it) }
    }
}
