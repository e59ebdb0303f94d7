/*
 * Holds shared composable lambdas for the common event snackbar. One of them draws a rounded
 * check-circle icon tinted with the vk_white_1 color resource. The other three wrap numbered
 * singleton instances through composableLambdaInstance. Each value is built once, when the object
 * is first used, and then reused.
 */
package jp.co.vk.ui.event

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.colorResource
import jp.co.vk.ui.R

internal object `ComposableSingletons$VkCommonEventSnackbarKt` {
    // Bodies of these three lambdas live in the numbered singleton classes of this package.
    internal val `lambda$_541615355`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-541615355, false, `ComposableSingletons$VkCommonEventSnackbarKt$3`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * The icon takes no clicks, and colorResource reads the tint from resources while composing.
     */
    internal val `lambda$1459013872`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.CheckCircle,
            contentDescription = "ブックマーク完了",
            tint = colorResource(R.color.vk_white_1)
        )
    }

    /**
     * The first argument is the key and the second, false, is the tracking flag passed to
     * composableLambdaInstance.
     */
    internal val `lambda$_2092889241`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2092889241, false, `ComposableSingletons$VkCommonEventSnackbarKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val `lambda$_477521142`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-477521142, false, `ComposableSingletons$VkCommonEventSnackbarKt$2`.INSTANCE) as Function2<Composer, Int, Unit>
}
