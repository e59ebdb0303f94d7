/*
 * Sets up the app's Compose theme: two font families built from bundled font resources, a base
 * text style on the Japanese sans family, and a wrapper composable that places that style in every
 * Material 3 typography slot and in LocalTextStyle. VkTheme also picks a black or white color
 * scheme background from the system dark setting. SetDarkSystemBar is separate and must run inside
 * an Activity.
 */
package jp.co.vk.ui.theme

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.view.WindowInsetsControllerCompat
import jp.co.vk.ui.R

/**
 * These colors are used as the color scheme background in VkTheme: white in light mode, black in
 * dark mode.
 */
val vkSystemBarLightScrim = Color.White
val vkSystemBarDarkScrim = Color.Black

// フォントは初回参照時に読み込みます。
val notoSansJpFontFamily: FontFamily by lazy {
    FontFamily(
        Font(R.font.noto_sans_jp_bold, weight = FontWeight.Bold),
        Font(R.font.noto_sans_jp_medium, weight = FontWeight.Medium),
        Font(R.font.noto_sans_jp_regular, weight = FontWeight.Normal)
    )
}
/**
 * Only a SemiBold face is registered, so every weight requested from this family resolves against
 * that one face.
 */
val interFontFamily: FontFamily by lazy {
    FontFamily(
        Font(R.font.inter_semi_bold, weight = FontWeight.SemiBold)
    )
}

/**
 * This top-level value reads notoSansJpFontFamily while initializing, so the Noto family is built
 * as soon as this style is first reached. interFontFamily stays unbuilt until referenced. Turning
 * off font padding and centering without trim keeps glyphs vertically centered within the line
 * height.
 */
val vkDefaultTextStyle: TextStyle = TextStyle.Default.copy(
    fontFamily = notoSansJpFontFamily,
    platformStyle = PlatformTextStyle(
        includeFontPadding = false,
    ),
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None,
    ),
)

@Composable
fun VkTheme(
    @SuppressLint("ComposableLambdaParameterNaming")
    content: @Composable () -> Unit
) {
    // The ambient color scheme is copied, so an outer theme's colors survive and only background
    // changes. Every typography slot receives the same base style, so display, body and label text
    // differ only where callers set size or weight.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            background = if (isSystemInDarkTheme()) vkSystemBarDarkScrim else vkSystemBarLightScrim
        ),
        typography = Typography(
            displayLarge = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            displayMedium = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            displaySmall = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            headlineLarge = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            headlineMedium = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            headlineSmall = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            titleLarge = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            titleMedium = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            titleSmall = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            bodyLarge = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            bodyMedium = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            bodySmall = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            labelLarge = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            labelMedium = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
            labelSmall = vkDefaultTextStyle.copy(fontFamily = notoSansJpFontFamily),
        ), content = {
            CompositionLocalProvider(
                LocalTextStyle provides vkDefaultTextStyle,
                content = { content() },
            )
        }
    )
}

/**
 * 状態バーやナビゲーションバーのライトモードをダークモード固定にします。
 */
@Composable
fun SetDarkSystemBar() {
    // The cast requires the composition's context to be an Activity itself.
    val context = LocalContext.current as Activity
    // SideEffect runs after each committed composition, so the window is changed only once
    // composition succeeds.
    SideEffect {
        val window = context.window
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        // False requests light-colored icons, suited to dark bar backgrounds.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false
    }
}
