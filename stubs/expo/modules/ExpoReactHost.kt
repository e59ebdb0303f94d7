// Stand-in for Expo's host glue (npm expo): the React host factory, the application lifecycle dispatcher,
// the activity delegate wrapper and Expo's modules package, over the stand-in React Native host.
package expo.modules

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.ReactHostImpl
import expo.modules.adapters.react.NativeModulesProxy

object ExpoReactHostFactory {
    private var reactHost: ReactHostImpl? = null

    /**
     * Builds the host once for the application; later calls return the same host, as React Native's default host
     * does. (A test's new Application gets a new host.)
     */
    @JvmStatic
    fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
        reactHost?.takeIf { it.reactContext.baseContext === context.applicationContext }
            ?: ReactHostImpl(context, packageList).also { reactHost = it }
}

/** Forwards the application's lifecycle to the Expo packages' listeners; the modules here declare none. */
object ApplicationLifecycleDispatcher {
    @JvmStatic
    fun onApplicationCreate(application: Application) = Unit

    @JvmStatic
    fun onConfigurationChanged(application: Application, newConfig: Configuration) = Unit
}

class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    val isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
    override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
    override fun onResume() = delegate.onResume()
    override fun onPause() = delegate.onPause()
    override fun onDestroy() = delegate.onDestroy()
    override fun onBackPressed(): Boolean = delegate.onBackPressed()
}

/** Expo's package: one native module that holds every Expo module of [ExpoModulesPackageList]. */
class ExpoModulesPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(NativeModulesProxy(reactContext, ExpoModulesPackageList.getModulesList()))
}
