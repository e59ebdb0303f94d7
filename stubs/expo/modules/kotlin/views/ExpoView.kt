// Stand-in for Expo's ExpoView (npm expo-modules-core): the base of a native view that JavaScript creates.
package expo.modules.kotlin.views

import android.content.Context
import android.widget.LinearLayout
import expo.modules.kotlin.AppContext

abstract class ExpoView(context: Context, val appContext: AppContext) : LinearLayout(context)
