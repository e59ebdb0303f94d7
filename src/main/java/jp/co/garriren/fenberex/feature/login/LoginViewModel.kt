/*
 * Holds the login screen's pending Retrofit call and the LiveData it reports through: error text,
 * the returned user information and toast text. When the model is cleared, any stored call is
 * cancelled.
 */
package jp.co.garriren.fenberex.feature.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import domain.LoginRepository
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.UserInformation
import retrofit2.Call

class LoginViewModel(app: Application, private val loginRepository: LoginRepository) : AndroidViewModel(app) {

    /**
     * Null until a login request is stored; the ?. in onCleared skips cancelling while it is null.
     */
    internal var loginCall: Call<AbsResponse<UserInformation>>? = null
    val errorMessage = MutableLiveData<String>()
    val userInformation = MutableLiveData<UserInformation>()
    val toastMessage = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        loginCall?.cancel()
    }
}
