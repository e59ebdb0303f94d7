/*
 * Holds the user-info screen's observable state: the loaded user, the final result and a loading
 * flag. It also holds the pending request, which is cancelled when the view model is cleared. The
 * result is delivered through postResult, which ends loading and publishes the outcome in one
 * step.
 */
package jp.co.garriren.fenberex.feature.basicinfo

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.UserSelf
import oh.UserInfoRepository
import oh.UserInfoRepositoryImpl
import retrofit2.Call

@StabilityInferred(parameters = 0)
class BasicUserInfoViewModel(
    application: Application,
    repository: UserInfoRepositoryImpl
) : AndroidViewModel(application) {

    val repository: UserInfoRepository = repository

    val userInfo = MutableLiveData<UserSelf>()
    val result = MutableLiveData<BasicInfoResult>()
    val isLoading = MutableLiveData<Boolean>()

    // Pending request, cancelled when the view model is cleared.
    var call: Call<AbsResponse<JsonObject>>? = null

    override fun onCleared() {
        super.onCleared()
        // The call is null when no request is pending, so nothing is cancelled then.
        call?.cancel()
    }

    companion object {
        @JvmStatic
        fun postResult(
            viewModel: BasicUserInfoViewModel,
            basicInfo: BasicInfoResult
        ) {
            // postValue may be used from a background thread; loading is cleared first, then the
            // result is posted.
            viewModel.isLoading.postValue(false)
            viewModel.result.postValue(basicInfo)
        }
    }
}
