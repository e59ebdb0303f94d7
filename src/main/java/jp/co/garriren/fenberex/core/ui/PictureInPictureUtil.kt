/*
 * Exposes the hosting activity's picture-in-picture mode to Compose as state, so callers recompose
 * when it changes. The value starts from the activity's current mode and is then kept current by a
 * listener that stays registered while the composable is in composition.
 */
package jp.co.garriren.fenberex.core.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer

@Composable
fun rememberIsInPipMode(): Boolean {
    val context = LocalContext.current
    val activity: ComponentActivity = context.findActivity()
    // Seeded with the current mode so the first composition is right before any change callback
    // arrives; remember keeps it across recompositions.
    var pipMode by remember { mutableStateOf(activity.isInPictureInPictureMode) }
    // Keyed on the activity, so if a different activity is resolved the old listener is removed
    // and a new one added.
    DisposableEffect(activity) {
        val observer = Consumer<PictureInPictureModeChangedInfo> { info ->
            pipMode = info.isInPictureInPictureMode
        }
        activity.addOnPictureInPictureModeChangedListener(observer)
        // The same observer instance must be removed, or the activity keeps calling into a
        // composition that has left.
        onDispose { activity.removeOnPictureInPictureModeChangedListener(observer) }
    }
    return pipMode
}
