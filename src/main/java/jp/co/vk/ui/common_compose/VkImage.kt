/*
 * Displays an image loaded asynchronously with Coil by wrapping AsyncImage, so callers pass
 * drawable resource ids instead of painters and get this module's own state types in their
 * callbacks. The model is wrapped in an ImageRequest with crossfade on and RGB565 allowed.
 * Resource ids are turned into painters. Each optional callback is adapted from Coil's state to
 * the matching VkImagePainter.State before being handed on.
 */
package jp.co.vk.ui.common_compose

import androidx.annotation.DrawableRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun VkImage(
    model: Any?,
    contentDescription: String,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    @DrawableRes placeholderResId: Int = 0,
    @DrawableRes errorResId: Int = 0,
    onLoading: ((VkImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((VkImagePainter.State.Success) -> Unit)? = null,
    onError: ((VkImagePainter.State.Error) -> Unit)? = null,
) {
    val context = LocalContext.current
    val request =
        ImageRequest
            .Builder(context)
            .data(model)
            .crossfade(true)
            .allowRgb565(true)
            .build()
    // A resource id of 0 means no placeholder, and painterResource is called only for nonzero ids.
    val placeholder =
        if (placeholderResId == 0) {
            null
        } else {
            painterResource(id = placeholderResId)
        }
    // Without an error image, the placeholder image is shown on error as well
    val error =
        if (errorResId == 0) {
            if (placeholderResId == 0) {
                null
            } else {
                painterResource(id = placeholderResId)
            }
        } else {
            painterResource(id = errorResId)
        }

    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        onLoading =
            onLoading?.let {
                {
                        // A null callback stays null rather than being wrapped, so AsyncImage gets
                        // no listener for that stage; otherwise Coil's state is mapped to the
                        // VkImagePainter state of the same kind, keeping its painter.
                        state ->
                    it(VkImagePainter.State.Loading(state.painter))
                }
            },
        onSuccess =
            onSuccess?.let {
                {
                        state ->
                    it(VkImagePainter.State.Success(state.painter))
                }
            },
        onError =
            onError?.let {
                {
                        state ->
                    it(VkImagePainter.State.Error(state.painter))
                }
            },
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
    )
}

/**
 * With a null model and no resource ids, neither a placeholder nor an error painter is set.
 */
@Preview(showBackground = true)
@Composable
fun PreviewVkImage() {
    MaterialTheme {
        VkImage(
            model = null,
            contentDescription = "",
        )
    }
}
