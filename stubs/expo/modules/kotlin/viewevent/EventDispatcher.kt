// Stand-in for Expo's view events (npm expo-modules-core): `val onX by EventDispatcher()` in a view sends
// the event named onX to JavaScript, here to the stand-in host's listeners.
package expo.modules.kotlin.viewevent

import android.view.View
import expo.modules.kotlin.views.ExpoView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun interface ViewEventCallback<T> {
    operator fun invoke(arg: T)
}

@Suppress("FunctionName")
fun View.EventDispatcher(): ReadOnlyProperty<View, ViewEventCallback<Map<String, Any>>> =
    ReadOnlyProperty { view: View, property: KProperty<*> ->
        ViewEventCallback { body ->
            (view as? ExpoView)?.appContext?.sendEvent(view.javaClass.simpleName, property.name, body)
        }
    }
