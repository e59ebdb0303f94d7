/*
 * Gives the comment feature its Compose look. AnyteamTheme wraps content in a MaterialTheme whose
 * primary and background colors are swapped, makes atDefaultTextStyle the default text style, and
 * draws a Surface in that background. SetDarkSystemBar must be called inside an Activity's
 * composition; it sets the status and navigation bars to dark-background appearance after each
 * composition. The AnyteamTheme object exposes AnyteamTypography next to these.
 */
package com.fenberex.feature.anyteam.presentation.common

import android.app.Activity
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Turning includeFontPadding off drops Android's extra font padding above and below the text, and
 * Center alignment with Trim.None keeps glyphs centered in the whole line height.
 */
val atDefaultTextStyle = TextStyle.Default.copy(
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    ),
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None
    )
)

@Composable
internal fun AnyteamTheme(
    content: @Composable () -> Unit
) {
    // This colorScheme is read from the enclosing theme, so only primary and background change and
    // every other color is inherited.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            primary = anyteamActiveColor1,
            background = anyteamBackgroundColor
        )
    ) {
        CompositionLocalProvider(LocalTextStyle provides atDefaultTextStyle) {
            Surface(
                color = MaterialTheme.colorScheme.background
            ) { content() }
        }
    }
}

@Composable
fun SetDarkSystemBar() {

    // The composition's context must be an Activity itself; any other context makes this cast
    // throw.
    val context = LocalContext.current as Activity
    // Keyed on the Activity, so the same lambda is reused across recompositions until the Activity
    // changes.
    val setSystemBars = remember(context) {
        {
            val window = context.window
            WindowInsetsControllerCompat(window, window.decorView).let {
                // False on both bars asks for light icons drawn over dark bars.
                it.isAppearanceLightStatusBars = false
                it.isAppearanceLightNavigationBars = false
            }
        }
    }

    // SideEffect runs after every successful composition, so the appearance is set again if
    // anything else changes it.
    SideEffect(setSystemBars)

}

/**
 * The comment feature's own values, read the way MaterialTheme's are: AnyteamTheme.typography.
 */
object AnyteamTheme {
    val typography = AnyteamTypography
}

/**
 * Text styles of the comment feature; sizes are in sp.
 */
object AnyteamTypography {
    val assistantBold16 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)

    /** The registration fields' label, text and error size (PasswordInput writes it as 14.sp()). */
    val bodyFontSize: TextUnit @Composable get() = 14.atSp

    /**
     * With no argument this gives the same value as bodyFontSize, 14.atSp.
     */
    @Composable
    fun fontSize(size: Int = 14): TextUnit = size.atSp
}
