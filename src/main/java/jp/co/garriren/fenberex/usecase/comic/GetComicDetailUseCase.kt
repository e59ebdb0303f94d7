/*
 * Fetches one comic's detail by id from the comic repository, switching to the injected dispatcher
 * (Dispatchers.Default unless overridden) for the call; a null result passes through unchanged.
 */
package jp.co.garriren.fenberex.usecase.comic

import jp.co.garriren.fenberex.model.comic.ComicDetail
import jp.co.garriren.fenberex.repository.comic.ComicRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * コミック詳細取得
 */
class GetComicDetailUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val comicRepo: ComicRepository,
) {
    suspend operator fun invoke(comicId: Int): ComicDetail? = withContext(defaultDispatcher) {
        comicRepo.getComicDetail(comicId)
    }
}
