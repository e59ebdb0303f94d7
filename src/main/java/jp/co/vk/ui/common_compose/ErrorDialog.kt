/*
 * Shows a modal error dialog with a fixed title and the given message, which stays open until the
 * user presses OK.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun ErrorDialog(message: String) {
    // Because remember has no key, pressing OK closes the dialog for good at this call site, even
    // if a later recomposition passes a new message.
    var isOpenDialog by remember { mutableStateOf(true) }

    if (isOpenDialog) {
        // The empty onDismissRequest makes outside taps and back presses do nothing, so the OK
        // button is the only way to clear the flag.
        AlertDialog(
            onDismissRequest = {},
            /* TODO:
                AlertDialogをNewMaterialに変更する
             */
            confirmButton = {
                TextButton(onClick = { isOpenDialog = false }) {
                    Text("OK")
                }
            },
            /* TODO:
                AlertDialogをNewMaterialに変更する
            */
            title = { Text("予期せぬエラーが発生しました") },
            text = { Text(message) }
        )
    }
}
