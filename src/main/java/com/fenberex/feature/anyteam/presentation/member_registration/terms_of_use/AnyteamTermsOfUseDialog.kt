/*
 * Shows terms-of-use entries in a dialog that covers the window except for a 16dp margin, with a
 * close button pinned to the bottom. The entry point taking a visible flag gets the view model
 * through Hilt and collects its state with the lifecycle. It sends Event.ItemSelected whenever the
 * dialog turns visible, and composes the dialog only while the flag is true. The state-based page
 * picks a floating button, the item list or nothing, and can add a loading indicator on top. The
 * text helpers each fix one font size and weight in the app text colour.
 */
package com.fenberex.feature.anyteam.presentation.member_registration.terms_of_use

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenberex.feature.anyteam.presentation.common.AnyteamButton
import com.fenberex.feature.anyteam.presentation.common.AnyteamFloatingButton
import com.fenberex.feature.anyteam.presentation.common.AnyteamLoadingIndicator
import com.fenberex.feature.anyteam.presentation.common.AnyteamTypography
import com.fenberex.feature.anyteam.presentation.common.AppColors
import com.fenberex.feature.anyteam.presentation.member_registration.terms_of_use.AnyteamTermsOfUseViewModel.Event
import com.fenberex.feature.anyteam.presentation.member_registration.terms_of_use.AnyteamTermsOfUseViewModel.TermsOfUseData
import com.fenberex.feature.anyteam.presentation.member_registration.terms_of_use.AnyteamTermsOfUseViewModel.TermsOfUseState

/**
 * Modifiers that add only start padding, 8dp here and 12dp below, built once at top level for
 * shared use.
 */
val paddingSmall = Modifier.padding(
    start = 8.dp,
)
val paddingMedium = Modifier.padding(
    start = 12.dp,
)

@Composable
fun AnyteamTermsOfUseDialog(
    onDismiss: () -> Unit,
    state: TermsOfUseState,
    onEvent: (Event) -> Unit
) {
    // Turning off usePlatformDefaultWidth lets the Box's fillMaxSize span the window instead of
    // the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .padding(all = 16.dp)
                .fillMaxSize()
                .background(AppColors.background),
            contentAlignment = Alignment.TopStart, // Top-aligned content
        ) {
            AnyteamTermsOfUsePage(
                onDismiss = onDismiss,
                state = state,
                onEvent = onEvent
            )
        }
    }
}

@Composable
fun AnyteamTermsOfUseDialog(
    visible: Boolean,
    onDismiss: () -> Unit,

    ) {
    val viewModel: AnyteamTermsOfUseViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val onEvent: (Event) -> Unit = viewModel::event

    // Keyed on visible, so the effect restarts on each change. Only a switch to true, or a first
    // composition with true, sends ItemSelected, which reloads the content each time the dialog
    // opens.
    LaunchedEffect(visible) {
        when (visible) {
            true -> onEvent(Event.ItemSelected)
            else -> {}
        }
    }

    // When visible is false nothing is emitted, so the Dialog leaves composition and its window
    // closes.
    when (visible) {
        true -> AnyteamTermsOfUseDialog(
            onDismiss = onDismiss,
            state = state,
            onEvent = onEvent
        )

        else -> {

        }
    }
}

@Composable
fun AnyteamTermsOfUsePage(
    onDismiss: () -> Unit,
    data: TermsOfUseData,
    onEvent: (Event) -> Unit
) {
    // Holds the close button's measured size in pixels. It starts at zero, so the first frame has
    // no bottom padding until onGloballyPositioned reports a size and triggers recomposition.
    var buttonSize by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart, // Top-aligned content
    ) {
        // The bottom content padding equals the button height converted to dp, letting the last
        // entry scroll clear of the overlaid button. For example, 96px at density 2 gives 48dp.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                top = 16.dp,
                bottom = with(density) { buttonSize.height.toDp() },
                start = 16.dp,
                end = 16.dp
            )
        ) {
            // Each entry becomes its own lazy item, so only the entries on screen are composed.
            data.items.forEach { termsOfUseItem ->
                item {
                    TermsOfUse(
                        title = termsOfUseItem.title,
                        description = termsOfUseItem.description,
                    )
                }
            }
        }
        // Drawn after the list inside the same Box, so it sits on top of the list content.
        AnyteamButton(
            modifier = Modifier
                .align(Alignment.BottomCenter) // Align the button to the bottom center
                .padding(bottom = 16.dp) // Keep the button off the bottom edge
                .onGloballyPositioned { coordinates ->
                    buttonSize = coordinates.size
                },
            text = "閉じる",
            onClick = onDismiss,
        )
    }
}

@Composable
fun AnyteamTermsOfUsePage(
    onDismiss: () -> Unit,
    state: TermsOfUseState,
    onEvent: (Event) -> Unit
) {
    // The floating button takes precedence over the content. If it is hidden and data is still
    // null, this branch draws nothing.
    when (state.showFloatingButton) {
        true -> AnyteamFloatingButton(
            { onEvent(Event.ItemSelected) }
        )

        else -> state.data?.let {
            AnyteamTermsOfUsePage(
                onDismiss = onDismiss,
                data = it,
                onEvent = onEvent
            )
        }
    }
    // Checked separately from the branch above, so the indicator overlays whichever branch was
    // drawn.
    if (state.isLoading) {
        AnyteamLoadingIndicator()
    }
}

/**
 * Title in bold at size 20, an 8dp gap, then the description at size 16.
 */
@Composable
fun TermsOfUse(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
) {
    Text(
        text = title,
        color = AppColors.text,
        fontSize = AnyteamTypography.fontSize(20),
        fontWeight = FontWeight.Bold,
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = description,
        color = AppColors.text,
        fontSize = AnyteamTypography.fontSize(16),
        fontWeight = FontWeight.Normal,
    )
}

/**
 * Heading text in bold at size 18. The modifier parameter is not passed to the Text.
 */
@Composable
fun Section(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        color = AppColors.text,
        fontSize = AnyteamTypography.fontSize(18),
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Size 14 normal text that, unlike Section and Body, applies the caller's modifier.
 */
@Composable
fun Paragraph(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.text,
        fontSize = AnyteamTypography.fontSize(14),
        fontWeight = FontWeight.Normal,
    )
}

/**
 * Same styling as Paragraph: size 14, normal weight, with the caller's modifier applied.
 */
@Composable
fun Item(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.text,
        fontSize = AnyteamTypography.fontSize(14),
        fontWeight = FontWeight.Normal,
    )
}

/**
 * Size 16 normal text, the same style as a TermsOfUse description. The modifier parameter is not
 * passed to the Text.
 */
@Composable
fun Body(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        color = AppColors.text,
        fontSize = AnyteamTypography.fontSize(16),
        fontWeight = FontWeight.Normal,
    )
}
