/*
 * Shows a single-line outlined search box with a placeholder asking for a school name. The typed
 * text lives only in this composable's saveable state.
 */
package jp.co.vk.ui.area_and_school

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The search box at the top of the Region & school tab. It keeps what is typed.
 */
@Composable
fun SearchField(modifier: Modifier = Modifier) {
    // rememberSaveable starts the text empty and keeps it across configuration changes and process
    // recreation.
    var text by rememberSaveable { mutableStateOf("") }
    // Each keystroke writes the new value back into the state, and that write recomposes the
    // field.
    OutlinedTextField(
        value = text,
        onValueChange = { text = it },
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        placeholder = { Text("学校名で検索") },
        singleLine = true,
    )
}
