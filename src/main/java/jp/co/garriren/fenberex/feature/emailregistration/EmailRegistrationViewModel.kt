/*
 * Holds the email registration screen's data: two Retrofit calls, the email entered, and LiveData
 * for loading, submitting and the screen state. Other code assigns the calls and reports results
 * through setState. onCleared cancels whichever calls were assigned.
 */
package jp.co.garriren.fenberex.feature.emailregistration

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import auth.LogoutUseCase
import domain.RegistrationRepository
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.MessageError
import retrofit2.Call

class EmailRegistrationViewModel(
        app: Application,
        private val _logout: LogoutUseCase,
        private val registrationRepository: RegistrationRepository
) : AndroidViewModel(app) {
    internal lateinit var memberIdCall: Call<AbsResponse<Any?>>
    internal lateinit var emailExistedCall: Call<AbsResponse<MessageError>>
    internal var email: String? = null
    internal val isLoading = MutableLiveData<Boolean>()
    internal val state = MutableLiveData<EmailRegistrationState>()
    internal val isSubmitting = MutableLiveData<Boolean>()

    /**
     * Clears the submitting flag before posting the new state. Both use postValue, so callers may
     * run off the main thread, and observers see the values later on the main thread.
     */
    internal fun setState(state: EmailRegistrationState) {
        isSubmitting.postValue(false)
        this.state.postValue(state)
    }

    override fun onCleared() {
        super.onCleared()
        // Reading a lateinit property that was never assigned throws, so each call is cancelled
        // only if it was set.
        if(::memberIdCall.isInitialized) memberIdCall.cancel()
        if(::emailExistedCall.isInitialized) emailExistedCall.cancel()
    }
}
