// Stand-in for Expo's autolinking output (expo-modules-autolinking writes it from each module's
// expo-module.config.json): the Expo modules of this app.
package expo.modules

import expo.modules.authbridge.AuthBridgeModule
import expo.modules.brightcoveplayer.BrightcovePlayerModule
import expo.modules.kotlin.modules.Module
import expo.modules.streaksplayer.StreaksPlayerModule
import expo.modules.vkbridge.VKBridgeModule
import expo.modules.vrtracking.VrTrackingModule

object ExpoModulesPackageList {
    @JvmStatic
    fun getModulesList(): List<Class<out Module>> = listOf(
        AuthBridgeModule::class.java,
        BrightcovePlayerModule::class.java,
        VrTrackingModule::class.java,
        StreaksPlayerModule::class.java,
        VKBridgeModule::class.java,
    )
}
