package jp.co.garriren.fenberex.feature.comic.detail

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ShowComicsDetailUseCase

/** The comic detail screen's analytics: its screen view, per comic. */
@HiltViewModel
class NewMangaDetailViewModel @Inject constructor(
    val showComicsDetail: ShowComicsDetailUseCase,
) : ViewModel()
