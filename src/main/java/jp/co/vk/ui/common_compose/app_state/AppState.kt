/*
 * Wraps screen content and draws dialogs on top of it, driven by a state read from
 * AppStateViewModel. The public AppState collects that state with lifecycle awareness. It renders
 * the content first and then the private AppState, so any dialog is composed after the content. A
 * non-null update shows a dialog that can open a store link, and a non-null maintenance shows a
 * dialog with only a close button; the two are checked separately, so both can appear at once.
 * Closing either dialog finishes the host activity.
 */
package jp.co.vk.ui.common_compose.app_state

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.garriren.fenberex.usecase.app.AppMaintenance
import jp.co.garriren.fenberex.usecase.app.AppUpdate
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.util.findActivity

@Composable
fun AppState(content: @Composable () -> Unit) {
    val viewModel = hiltViewModel<AppStateViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()

    content()

    AppState(state)
}

@Composable
private fun AppState(state: AppStateViewModel.State) {
    val context = LocalContext.current
    // Both dismiss handlers finish the activity found here, so closing a dialog ends the screen
    // instead of just hiding it.
    val activity = context.findActivity()
    // Update
    val update = state.update
    if (update != null) {
        // Opening the store only calls openUri with the update's storeUrl; it does not dismiss the
        // dialog or finish the activity.
        val uriHandler = LocalUriHandler.current
        AppUpdate(
            update = update,
            onOpenStore = { storeUrl -> uriHandler.openUri(storeUrl) },
            onDismiss = { activity.finish() },
        )
    }
    // Maintenance
    val maintenance = state.maintenance
    if (maintenance != null) {
        AppMaintenance(
            maintenance = maintenance,
            onDismiss = { activity.finish() },
        )
    }
}

@Composable
private fun AppUpdate(
    update: AppUpdate,
    onOpenStore: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // A dismiss request, such as back or a tap outside the dialog, runs the same onDismiss as the
    // close button.
    AlertDialog(
        title = { Text(update.title) },
        text = { Text(update.message) },
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onOpenStore(update.storeUrl) },
                text = "ストアを開く"
            )
        },
        dismissButton = {
            Button(
                onClick = onDismiss,
                text = "閉じる"
            )
        },
        containerColor = colorResource(R.color.vk_white_1),
    )
}

@Composable
private fun AppMaintenance(
    maintenance: AppMaintenance,
    onDismiss: () -> Unit
) {
    AlertDialog(
        title = { Text(maintenance.title) },
        text = { Text(maintenance.message) },
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onDismiss,
                text = "閉じる"
            )
        },
        containerColor = colorResource(R.color.vk_white_1),
    )
}

@Composable
private fun Button(
    onClick: () -> Unit,
    text: String
) {
    // Shared by both dialogs so their action buttons use the same active colour.
    TextButton(
        colors = ButtonDefaults.textButtonColors(
            contentColor = VkColor.active,
        ),
        onClick = onClick
    ) {
        Text(text)
    }
}

//region Preview

@PreviewLightDark
@Composable
fun PreviewAppUpdate() {
    // The empty storeUrl is never opened, because onOpenStore is a no-op in this preview.
    val appUpdate = AppUpdate(
        forcingVersion = 2,
        currentAppVersion = 1,
        storeUrl = "",
        title = "バージョン1.2.3へアップデートをしてください。",
        message = "iOSはアップデートバージョン、Androidは最低利用可能バージョン",
    )
    VkTheme {
        AppUpdate(appUpdate, onOpenStore = {}, onDismiss = {})
    }
}

@PreviewLightDark
@Composable
fun PreviewAppMaintenance() {
    val appMaintenance = AppMaintenance(
        title = "システムメンテナンス中です。",
        message = "xxxx年xx月xx日 xx:xx ~ xxxx年xx月xx日 xx:xx メンテナンス中のため他アプリをお願いいたします。",
    )
    VkTheme {
        AppMaintenance(appMaintenance, onDismiss = {})
    }
}
//endregion
