/*
 * Registers a single native module with React Native; each createNativeModules call builds a new
 * module instance bound to the context it is given.
 */
package com.fenberex

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Hands [RNAuIdModule] to the React host. */
class RNAuIdPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNAuIdModule(reactContext))
}
