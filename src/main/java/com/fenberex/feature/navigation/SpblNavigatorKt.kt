@file:JvmName("SpblNavigatorKt")

package com.fenberex.feature.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalSpblNavigator: ProvidableCompositionLocal<SpblNavigator> =
    compositionLocalOf<SpblNavigator> {
        // There is no default, so reading this without a provider throws NotImplementedError.
        TODO("Please provide SpblNavigator")
    }
