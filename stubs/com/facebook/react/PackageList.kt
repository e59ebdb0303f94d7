// Stand-in for React Native's autolinking output (the Gradle plugin writes PackageList from node_modules):
// the packages the app's JavaScript dependencies bring, here Expo's modules package.
package com.facebook.react

import android.app.Application
import expo.modules.ExpoModulesPackage

class PackageList(private val application: Application) {
    val packages: ArrayList<ReactPackage>
        get() = arrayListOf(ExpoModulesPackage())
}
