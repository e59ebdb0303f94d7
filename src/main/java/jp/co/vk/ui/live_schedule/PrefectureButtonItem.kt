/*
 * Draws one prefecture chip as a Compose button inside a lazy list item. Its colors flip to white
 * text on blue when the prefecture is in data.prefectureSelection.prefectures, and to blue on
 * white otherwise. A tap sends two events, in order, through the event callback: a region-filter
 * tap that carries the screen context, day id and prefecture, then a SelectPrefecture event.
 */
package jp.co.vk.ui.live_schedule

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.theme.vkSp

internal class PrefectureButtonItem(
    private val data: LiveSchedule.Data,
    private val prefecture: String,
    private val event: (LiveSchedule.Event) -> Unit,
    private val prefectures: List<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Precondition: data.cardItems must be a LocalLiveCardListItem, because the unchecked cast
        // throws otherwise. For SelectPrefecture, the index and size come from the prefectures
        // list. With [A, B, C], tapping B sends index 1 and size 3. A prefecture missing from the
        // list gets index -1 from indexOf.
        Button(
            onClick = {
                val cardItems = data.cardItems as LocalLiveCardListItem
                // The tap is reported as "live" while a live is playing, otherwise as "home"
                event(
                    LiveSchedule.Event.SelectedRegionFilterTap(
                        if (cardItems.playingLiveId == null) "home" else "live",
                        cardItems.dayId.toString(),
                        prefecture,
                    )
                )
                event(
                    LiveSchedule.Event.SelectPrefecture(
                        prefecture,
                        prefectures.indexOf(prefecture),
                        prefectures.size,
                    )
                )
            },
            modifier = Modifier.height(27.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors().copy(
                contentColor = colorResource(
                    if (data.prefectureSelection.prefectures.contains(prefecture)) R.color.vk_white_1
                    else R.color.vk_blue
                ),
                containerColor = colorResource(
                    if (data.prefectureSelection.prefectures.contains(prefecture)) R.color.vk_blue
                    else R.color.vk_white_1
                ),
            ),
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            // The label is the prefecture name followed by a space and a multiplication sign (×).
            Text(
                text = "$prefecture \u00d7",
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.0.vkSp
            )
        }
    }
}
