/*
 * Compose views for the article screen. ArticleContent takes ArticleViewModel from the given
 * activity and redraws whenever articleDetail emits. Until a detail arrives, only the pull-refresh
 * indicator shows. ActivityEffect clears the activity's video callbacks when it leaves composition
 * or when the activity passed in changes.
 */
package jp.co.garriren.fenberex.feature.article

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import jp.co.garriren.fenberex.feature.article.models.ArticleViewModel
import jp.co.garriren.fenberex.feature.article.models.ArticleViewModel.SnsType
import jp.co.garriren.fenberex.model.article.v7.ArticleDetail.Body.BodyType

/**
 * The article that the activity's view model holds: its title, date, text, share buttons and related articles.
 * Links and related articles go to the view model's transition, the share buttons to its share action.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ArticleContent(
    pullRefreshState: PullRefreshState,
    isRefreshing: Boolean,
    modifier: Modifier,
    activity: ArticleActivity,
    isScrollable: Boolean,
    isPortrait: Boolean,
) {
    // The view model is scoped to the activity's view model store, so this is the same instance
    // any other caller gets from that activity.
    val viewModel: ArticleViewModel = hiltViewModel(activity)
    val article by viewModel.articleDetail.collectAsState()
    Box(Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
        Column(modifier.padding(16.dp)) {
            article?.let { detail ->
                Text(detail.title, style = MaterialTheme.typography.titleLarge)
                Text(detail.date, style = MaterialTheme.typography.bodySmall)
                // Header and Text bodies show their text, or an empty string when it is null. A
                // Link shows its text, else its URL, and a tap does something only when a URL
                // exists. Other body types draw nothing.
                detail.appBody.forEach { body ->
                    when (body.type) {
                        BodyType.Header -> Text(body.body.orEmpty(), style = MaterialTheme.typography.titleMedium)
                        BodyType.Text -> Text(body.body.orEmpty())
                        BodyType.Link -> Text(
                            body.body ?: body.url.orEmpty(),
                            color = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.clickable { body.url?.let(viewModel::transitionView) },
                        )
                        else -> {}
                    }
                }
                Row {
                    // One button per SnsType entry, labelled with the enum name, and each shares
                    // the article's url.
                    SnsType.entries.forEach { type ->
                        TextButton(onClick = { viewModel.clickSnsIcon(detail.url, type) }) { Text(type.name) }
                    }
                }
                // Each related article's link goes through the same transitionView as the body
                // links.
                detail.relatedArticles.forEach { related ->
                    Text(
                        related.title,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.padding(vertical = 4.dp).clickable { viewModel.transitionView(related.link) },
                    )
                }
            }
        }
        // It is drawn after the column, so it sits on top of the content at the top centre.
        PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

/** While the article is shown, the activity tells its video players; when it goes, they are let go. */
@Composable
fun ActivityEffect(activity: Activity?) {
    // The effect is keyed on the activity, so a new activity disposes the old effect and clears
    // the old callbacks. A null activity or one that is not an ArticleActivity clears nothing.
    DisposableEffect(activity) {
        onDispose { (activity as? ArticleActivity)?.videoCallbacks?.callbacks?.clear() }
    }
}
