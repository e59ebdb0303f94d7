/*
 * Fetches the premium lineup over the network with RxJava and turns the response into a header
 * list and grouped video sections, which it publishes through a StateFlow. Loading and error
 * signals travel separately through LiveData. The login state is mirrored into State.isLogin from
 * init. Callers start a fetch with loadLineUp, and each subscription is tracked in a
 * CompositeDisposable that onCleared clears.
 */
package jp.co.garriren.fenberex.feature.premium.ui.top.lineup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenberex.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.garriren.fenberex.feature.premium.data.LineUpHeader
import jp.co.garriren.fenberex.feature.premium.data.LineUpVideo
import jp.co.garriren.fenberex.feature.premium.data.LineUpVideoItem
import jp.co.garriren.fenberex.feature.premium.data.ProductGroup
import jp.co.garriren.fenberex.feature.premium.data.Video
import jp.co.garriren.fenberex.feature.premium.data.toLineUpVideo
import jp.co.garriren.fenberex.legacy.api.Client
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import login.LoginStateProvider
import repository.LineUpRepository
import repository.LineUpRepositoryImpl
import java.net.ConnectException
import java.net.UnknownHostException

class LineUpViewModel(
    application: Application,
    provider: LoginStateProvider,
    lineUpRepository: LineUpRepositoryImpl,
) : AndroidViewModel(application) {
    
    /**
     * isLogin starts as null before the first login-state emission, which keeps "not known yet"
     * apart from false.
     */
    data class State(
        val isLogin: Boolean? = null,

        val headers: List<LineUpHeader> = emptyList(),
        val videoItems: List<LineUpVideoItem> = emptyList()
    )

    /**
     * Stored under the interface type, so only LineUpRepository members are visible here.
     */
    private val lineUpRepository: LineUpRepository = lineUpRepository

    /**
     * Each value posted here is a new Throwable whose message is a localized string resource, not
     * the exception that was caught.
     */
    val error = MutableLiveData<Throwable>()
    /**
     * Set to true only when loadLineUp is called with false. doFinally resets it to false on
     * success, error or disposal.
     */
    val loading = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    private val _uiState = MutableStateFlow(State())
    val uiState = _uiState.asStateFlow()

    init {
        // ログイン状態の変化を購読して状態へ反映する
        provider.observeLoginState()
            .onEach { isLogin -> _uiState.update { it.copy(isLogin = isLogin) } }
            .launchIn(viewModelScope)
    }

    /**
     * Every call starts a new request without cancelling earlier ones. If two calls overlap, the
     * one that finishes last decides the state.
     */
    fun loadLineUp(loadLineUp: Boolean) {
        // The request runs on the io scheduler. The result and error callbacks run on the main
        // thread.
        val d = Client.getService()
            .getLineUp()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { if (!loadLineUp) loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribe({ it ->
                it.response?.let { data ->
                    val headers = data.headers ?: emptyList<LineUpHeader>()
                    // Holds one section per group in display order: first the pass section, then
                    // one per product group. With two product groups it ends up with three
                    // entries.
                    val sum: MutableList<LineUpVideoItem> = mutableListOf()

                    val videoPass = data.videoPass ?: emptyList<Video>()
                    val lineUpVideos: MutableList<LineUpVideo> = videoPass.map {
                        it.toLineUpVideo().apply { videoType = 1 }
                    }.toMutableList()
                    // This extra entry is appended even when videoPass is null or empty. For
                    // example, two pass videos give a section of three entries.
                    lineUpVideos.add(LineUpVideo(videoType = 1))
                    // Of all the sections, only this one passes true as the third argument.
                    sum.add(LineUpVideoItem("大会パス", lineUpVideos, true))

                    // If productGroups is null, the list ends up with only the pass section.
                    val productGroups = data.productGroups ?: emptyList<ProductGroup>()
                    productGroups.forEach { productGroup ->
                        val videos = productGroup.videos?.map {
                            it.toLineUpVideo().apply {
                                videoType = 2
                                productGroupId = productGroup.productGroupId
                            }
                        } ?: emptyList()
                        val lineUpVideos: MutableList<LineUpVideo> = videos.toMutableList()
                        // Each group ends with an entry of videoType 3 that carries its group id.
                        // A group whose videos are null still gets a section holding just this
                        // entry.
                        lineUpVideos.add(LineUpVideo(videoType = 3, productGroupId = productGroup.productGroupId))
                        sum.add(LineUpVideoItem(productGroup.productGroupName, lineUpVideos))
                    }

                    // headers and videoItems are replaced together and isLogin is kept. If
                    // response is null, the state does not change and no error is posted.
                    _uiState.update { prev -> prev.copy(headers = headers, videoItems = sum) }
                }
            }, { throwable ->
                if (throwable is UnknownHostException || throwable is ConnectException) {
                    this@LineUpViewModel.error.postValue(Throwable(this@LineUpViewModel.getApplication<Application>().getString(R.string.msg_no_connection)
                    ))
                } else {
                    error.postValue(Throwable(this@LineUpViewModel.getApplication<Application>().getString(R.string.dialog_error_occurred_during_communication)))
                }
        })

        disposables.add(d)
    }

    override fun onCleared() {
        // clear disposes every tracked subscription but, unlike dispose, leaves the container able
        // to accept new ones.
        disposables.clear()
        super.onCleared()
    }

}
