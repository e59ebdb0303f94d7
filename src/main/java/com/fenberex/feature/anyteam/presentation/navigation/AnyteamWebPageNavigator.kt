/*
 * Lets composables open a web page by URL through a navigator supplied from the surrounding
 * composition.
 */
package com.fenberex.feature.anyteam.presentation.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

interface AnyteamWebPageNavigator {
    fun navigateTo(url: String)
}

val LocalAnyteamWebPageNavigator: ProvidableCompositionLocal<AnyteamWebPageNavigator> = compositionLocalOf<AnyteamWebPageNavigator> {
    // Reading this local with no provider above it throws NotImplementedError.
    TODO("Please provide AnyteamWebPageNavigator")
}
