/*
 * Connects the current LifecycleOwner to callbacks. The per-event overload builds one dispatcher
 * lambda and hands it to the general overload. That overload adds a LifecycleEventObserver when it
 * enters composition and removes it on disposal or when the owner changes. rememberUpdatedState
 * lets the newest callback run without registering the observer again.
 */
package jp.co.garriren.fenberex.core.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun ObserveLifecycle(
    onCreate: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onPause: () -> Unit = {},
    onStop: () -> Unit = {},
    onDestroy: () -> Unit = {}
) {
    // The dispatcher is rebuilt only when a callback instance changes, and ON_ANY falls to the
    // no-op branch.
    val onEvent = remember(onCreate, onStart, onResume, onPause, onStop, onDestroy) {
        { event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> onCreate()
                Lifecycle.Event.ON_START -> onStart()
                Lifecycle.Event.ON_RESUME -> onResume()
                Lifecycle.Event.ON_PAUSE -> onPause()
                Lifecycle.Event.ON_STOP -> onStop()
                Lifecycle.Event.ON_DESTROY -> onDestroy()
                else -> { /* no-op */ }
            }
        }
    }

    ObserveLifecycle(onEvent)
}

@Composable
fun ObserveLifecycle(
    onEvent: (Lifecycle.Event) -> Unit = {}
) {
    val currentOnEvent = rememberUpdatedState(onEvent)

    val owner = LocalLifecycleOwner.current
    // Remembering the effect keeps it the same object across recompositions, so DisposableEffect
    // restarts only when the owner changes.
    val effect: DisposableEffectScope.() -> DisposableEffectResult = remember(currentOnEvent, owner) {
        {
            val observer = LifecycleEventObserver { _, event ->
                currentOnEvent.value(event)
            }
            owner.lifecycle.addObserver(observer)

            onDispose {
                owner.lifecycle.removeObserver(observer)
            }
        }
    }

    DisposableEffect(owner, effect)
}
