package jp.co.vk.ui.home.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.vkSp

// Content of the "watch live" button: play icon followed by the label
internal val NationalTournamentLiveNotificationLambda: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.PlayCircle,
        contentDescription = "ライブを観る",
        modifier = Modifier.align(alignment = Alignment.CenterVertically)
    )
    Spacer(Modifier.width(4.dp))
    Text(
        text = "ライブを観る",
        modifier = Modifier.align(Alignment.CenterVertically),
        color = colorResource(R.color.vk_white_1),
        fontSize = 16.vkSp,
        fontWeight = FontWeight.Bold
    )
}
