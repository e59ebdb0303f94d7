/*
 * Holds the article and related-article repositories, the read-more use case, and LiveData for the
 * loaded article and loading flag of a read-more screen. Its only behaviour is cancelling the
 * pending article call when the ViewModel is cleared.
 */
package jp.co.garriren.fenberex.feature.readmore

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.refactor.RefArticle
import repository.ArticleRepository
import repository.ArticleRepositoryImpl
import repository.RelatedArticleRepository
import repository.RelatedArticleRepositoryImpl
import retrofit2.Call
import usecase.ReadMoreUseCase

class ReadMoreViewModel(application: Application, articleRepository: ArticleRepositoryImpl, val readMoreUseCase: ReadMoreUseCase, relatedArticleRepository: RelatedArticleRepositoryImpl): AndroidViewModel(application) {
    /**
     * Whatever Retrofit call is stored here is cancelled in onCleared. Null means there is nothing
     * to cancel.
     */
    var articleCall: Call<AbsResponse<RefArticle>>? = null
    val articleRepository: ArticleRepository = articleRepository
    val relatedArticleRepository: RelatedArticleRepository = relatedArticleRepository
    /**
     * Nullable, so observers must handle a cleared or missing article.
     */
    val article = MutableLiveData<RefArticle?>()
    val isLoading = MutableLiveData<Boolean?>()

    override fun onCleared() {
        val call = articleCall;
        call?.cancel()
    }
}
