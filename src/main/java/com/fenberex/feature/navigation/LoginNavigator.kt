/*
 * Declares a single navigation entry point for login, with no parameters.
 */
package com.fenberex.feature.navigation

interface LoginNavigator {
    fun navigateTo()
}
