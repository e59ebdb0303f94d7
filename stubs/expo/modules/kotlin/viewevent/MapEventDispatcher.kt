// Stand-in for Expo's MapEventDispatcher (npm expo-modules-core): `val onX by MapEventDispatcher()` in a view sends
// the event named onX with a map payload, as EventDispatcher does.
package expo.modules.kotlin.viewevent

import android.view.View
import kotlin.properties.ReadOnlyProperty

@Suppress("FunctionName")
fun View.MapEventDispatcher(): ReadOnlyProperty<View, ViewEventCallback<Map<String, Any>>> = EventDispatcher()
