package jp.co.vk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp

import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.rememberNavHostEngine

import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.util.rememberShareText
import jp.co.vk.ui.util.analytics.Param

@Composable
internal fun MainScreen(
    onBack: () -> Unit,
    viewModel: VkTopViewModel,
    vkNavigators: VkNavigators
) {
    // The host and the controller must come from this one engine; the controller is created here,
    // outside the host, so the app bar's back handler can read its back stack.
    val engine = rememberNavHostEngine()
    val navController = engine.rememberNavController()
    val shareText = rememberShareText()

    // Both the view model and the navigators are registered as dependencies, so every destination
    // in the root graph shares these same instances.
    Scaffold(
        topBar = {
            AppBar(
                onBack = {
                    // At the graph's start destination leave the screen, otherwise go back inside the graph
                    val route = navController.currentBackStackEntry?.destination?.route
                    if (route == NavGraphs.root.startRoute.route) {
                        // Only reached when the root start destination is on top.
                        onBack()
                    } else {
                        // Pops one entry inside the graph and keeps the screen open.
                        navController.navigateUp()
                    }
                },
                onClickShare = {
                    viewModel.event(VkTopViewModel.Event.TapShare(Param.Screen.Home))
                    shareText.shareVkTop { pkg -> viewModel.event(VkTopViewModel.Event.ShareCompleted(Param.Screen.Home, pkg)) }
                }
            )
        },
        content = { padding ->
            DestinationsNavHost(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                navController = navController,
                navGraph = NavGraphs.root,
                engine = engine,
                dependenciesContainerBuilder = {
                    dependency(viewModel)
                    dependency(vkNavigators)
                }
            )
        }
    )
}

@Composable
fun AppBar(onBack: () -> Unit, onClickShare: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        IconButton(
            onClick = onBack,
            Modifier.align(Alignment.CenterStart),
            colors = IconButtonDefaults.iconButtonColors(
                contentColor = Color.White,
            ),
        ) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
        // With a 48dp bar and 12dp top and bottom padding the logo is 24dp tall; it spans the full
        // width and is drawn over the close button.
        Image(
            painter = painterResource(R.drawable.logo_spbl_header),
            contentDescription = "スポーツブルロゴ",
            contentScale = ContentScale.FillHeight,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .fillMaxSize()
                .align(Alignment.Center),
        )
        // The end padding insets only the share button; the close button sits flush at the start.
        IconButton(
            onClick = onClickShare,
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp)
        ) {
            Icon(Icons.Outlined.Share, contentDescription = null)
        }
    }
}

@PreviewScreenSizes
@Composable
fun PreviewAppBar() {
    // Wrapped in the theme so the preview renders with the app's styling.
    VkTheme {
        AppBar(onBack = {}, onClickShare = {})
    }
}
