/*
 * Keeps composable lambdas as single shared values so the follow-school sheet can reuse them: two
 * empty blocks, a close icon, a sample sheet body and an "OPEN" label.
 */
package jp.co.vk.ui.school.follow

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.school.follow.item.FollowSchoolItem

object `ComposableSingletons$FollowSchoolBottomSheetKt` {

    internal val `lambda$-28983231`: @Composable () -> Unit = {
    }

    /**
     * The string is the icon's content description, which accessibility services read aloud.
     */
    internal val `lambda$991316641`: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, "フォローダイアログを閉じる")
    }

    // Sheet content filled with sample schools
    internal val `lambda$285715500`: @Composable () -> Unit = {
        Column(Modifier.fillMaxWidth()) {
            // The first name repeats ten times to exercise long text, the two schools differ in
            // their boolean flag, and both callbacks do nothing.
            SheetContent(
                FollowSchoolViewModel.Data(
                    FollowSchoolItem(
                        FollowSchoolItem.School(VkSchoolId.invoke(1), "運動通信高校".repeat(10), false),
                        FollowSchoolItem.School(VkSchoolId.invoke(2), "ブル川工業高校", true)
                    )
                ),
                {},
                {}
            )
        }
    }

    /**
     * The RowScope receiver lets this label fill a Row-based slot.
     */
    internal val `lambda$712168353`: @Composable RowScope.() -> Unit = {
        Text("OPEN")
    }

    internal val `lambda$-11331557`: @Composable () -> Unit = {
    }
}
