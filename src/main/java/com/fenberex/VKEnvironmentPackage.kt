/*
 * Registers a single native module with React Native; each createNativeModules call builds a new
 * module instance bound to the application context passed in.
 */
package com.fenberex

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Hands [VKEnvironmentModule] to the React host. */
class VKEnvironmentPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(VKEnvironmentModule(reactContext))
}
