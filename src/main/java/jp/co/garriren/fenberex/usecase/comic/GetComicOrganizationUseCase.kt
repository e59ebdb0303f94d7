/*
 * Fetches the comic organization from the comic repository with no arguments, running the
 * repository call on the injected dispatcher, which defaults to Dispatchers.Default, and returning
 * its nullable result as is.
 */
package jp.co.garriren.fenberex.usecase.comic

import jp.co.garriren.fenberex.model.comic.ComicOrganization
import jp.co.garriren.fenberex.repository.comic.ComicRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * コミック団体取得
 */
class GetComicOrganizationUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val comicRepo: ComicRepository,
) {
    suspend operator fun invoke(): ComicOrganization? = withContext(defaultDispatcher) {
        comicRepo.getComicOrganization()
    }
}
