// Stand-in for React Native's defaults (com.facebook.react:react-android): the new architecture's flags.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
    @JvmStatic
    var releaseLevel: ReleaseLevel = ReleaseLevel.STABLE

    @JvmStatic
    val fabricEnabled: Boolean
        get() = true
}

/**
 * The fabricEnabled flag is only stored in this stub, while React Native's delegate uses it to
 * choose Fabric rendering.
 */
open class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    val fabricEnabled: Boolean = false,
) : ReactActivityDelegate(activity, mainComponentName)
