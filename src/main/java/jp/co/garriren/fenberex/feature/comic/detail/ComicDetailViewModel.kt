/*
 * Keeps the arguments a comic detail screen was opened with, plus the comic, bookmark and history
 * repositories. Each repository is read once from the application's container when the view model
 * is built.
 */
package jp.co.garriren.fenberex.feature.comic.detail

import android.app.Application

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel

import ih.ComicRepository

import ja.AppComponent

import jh.BookmarkRepository
import jh.HistoryRepository

import oh.ComicDetailArgs
import oh.ComicDetailArgsImpl

import v.AppContainerProvider

@StabilityInferred(parameters = 0)
class ComicDetailViewModel(
    application: Application,
    args: ComicDetailArgsImpl
) : AndroidViewModel(application) {
    val detailArgs: ComicDetailArgs = args
    /**
     * Each repository is read through the container cast to AppComponent, so construction fails
     * with a ClassCastException if the container is of another type.
     */
    val comicRepository: ComicRepository =
        (AppContainerProvider.appContainer(application) as AppComponent).comicRepository.value
    val bookmarkRepository: BookmarkRepository =
        (AppContainerProvider.appContainer(application) as AppComponent).bookmarkRepository.value
    val historyRepository: HistoryRepository =
        (AppContainerProvider.appContainer(application) as AppComponent).historyRepository.value
}
