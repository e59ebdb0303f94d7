// Stand-in for React Native's activity delegate and root view (com.facebook.react:react-android): the
// JavaScript UI can't run on this JVM, so the delegate shows an empty ReactRootView for the main component.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

/** Where React renders the component [moduleName]. */
class ReactRootView(context: Context) : FrameLayout(context) {
    var moduleName: String? = null

    override fun toString(): String = "ReactRootView(moduleName=$moduleName)"
}

open class ReactActivityDelegate(
    private val activity: ReactActivity?,
    val mainComponentName: String?,
) {
    protected open val reactHost: ReactHost?
        get() = (activity?.application as? ReactApplication)?.reactHost

    open fun onCreate(savedInstanceState: Bundle?) {
        val activity = activity ?: return
        activity.setContentView(ReactRootView(activity).apply { moduleName = mainComponentName })
    }

    open fun onResume() {
        reactHost?.onHostResume(activity)
    }

    open fun onPause() {
        reactHost?.onHostPause(activity)
    }

    open fun onDestroy() {
        reactHost?.onHostDestroy(activity)
    }

    /** True when JavaScript handled back; no JavaScript runs here, so never. */
    open fun onBackPressed(): Boolean = false
}
