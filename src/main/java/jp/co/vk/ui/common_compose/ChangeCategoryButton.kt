/*
 * Shows a category label as a filled Material 3 button that reports taps through
 * onClickChangeCategory. Whether it can be tapped comes only from isDisabled, which is inverted
 * into enabled.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun ChangeCategoryButton(
    onClickChangeCategory: () -> Unit,
    isDisabled: Boolean,
    categoryTitle: String,
    modifier: Modifier = Modifier
) {
    // The disabled colours are a blue container with white text rather than a greyed-out look. A
    // disabled button therefore stands out more than an enabled one, which is light sky with blue
    // text.
    Button(
        onClick = onClickChangeCategory,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.vk_light_sky_color),
            contentColor = colorResource(id = R.color.vk_blue),
            disabledContainerColor = colorResource(R.color.vk_blue),
            disabledContentColor = colorResource(R.color.vk_white_1),
        ),
        enabled = !isDisabled,
    ) {
        // The caller's modifier is applied to the Text, not the Button, and the 32 dp horizontal
        // padding is added after it.
        Text(
            text = categoryTitle,
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Bold,
            modifier = modifier.padding(horizontal = 32.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewArticleList() {
    VkTheme {
        ChangeCategoryButton(
            onClickChangeCategory = { },
            categoryTitle = "総合",
            isDisabled = false,
        )
    }
}
