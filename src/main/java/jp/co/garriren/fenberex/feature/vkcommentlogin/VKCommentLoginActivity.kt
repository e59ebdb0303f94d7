/*
 * Runs an au ID login and account-linking flow inside one activity, built entirely from fragments
 * added to the content frame. It starts with either the au ID login fragment or an immediate fetch
 * of linkage benefits, based on intent extras. The companion helpers and the interface callbacks
 * start Retrofit calls, and their results lead to one of three places: email registration (request
 * code 1), a linkage fragment, or the target URL screen. The pending calls are kept in fields so
 * onPause can cancel them and onResume can restart an interrupted benefit fetch.
 */
package jp.co.garriren.fenberex.feature.vkcommentlogin

import analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import auid.AuIdConnectManager
import auid.AuIdLoginProvider
import auid.SessionListener
import auidconnect.AuIdConnectView
import auidlogin.AuIdLoginFragment
import com.google.gson.JsonObject
import com.fenberex.R
import dialog.ErrorConnectAuDialog
import jp.co.garriren.fenberex.activities.NetworkActivity
import jp.co.garriren.fenberex.feature.emailregistration.EmailRegistrationActivity
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.LinkageDescription
import jp.co.garriren.fenberex.legacy.data.UserInformation
import jp.co.garriren.fenberex.legacy.utils.Util
import logincallback.CheckAuIdCallback
import logincallback.LinkAccountCallback
import logincallback.LoginAuIdCallback
import logincallback.RegisterAuUserCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import session.AuIdSession
import twitter.TwitterLoginFragment

class VKCommentLoginActivity : NetworkActivity(), AuIdConnectView, SessionListener {

    var showUrl: String? = null
    /**
     * Read from the IS_NEED_AU_ID extra, defaulting to true; when false, a user with an email goes
     * straight to the next screen without linkage.
     */
    var needAuId: Boolean = true
    var userInformation: UserInformation? = null
    private lateinit var auIdConnectManager: AuIdConnectManager
    lateinit var errorConnectAuDialog: ErrorConnectAuDialog

    var loginCall: Call<AbsResponse<UserInformation>>? = null
    var registerCall: Call<AbsResponse<UserInformation>>? = null
    var checkAuIdCall: Call<AbsResponse<JsonObject>>? = null
    var linkCall: Call<AbsResponse<UserInformation>>? = null
    var benefitCall: Call<AbsResponse<LinkageDescription>>? = null

    companion object {

        /**
         * Sends the current au ID system id as a login request under service "auid"; the call is
         * stored on the activity so onPause can cancel it.
         */
        fun loginWithAuId(activity: VKCommentLoginActivity) {
            activity.showLoading()
            val params: MutableMap<String, String> = HashMap<String, String>()
            params["service"] = "auid"
            params["id"] = AuIdSession.getSystemId()
            AnalyticsLogger.logEvent("auid__logged_in", "url", AuIdSession.url, null, null)
            activity.loginCall = Client.getApi().loginAuId(params)
            activity.loginCall?.enqueue(LoginAuIdCallback(activity))
        }

        fun registerWithAuId(activity: VKCommentLoginActivity) {
            activity.showLoading()
            val params: MutableMap<String, String> = HashMap<String, String>()
            params["service"] = "auid"
            params["id"] = AuIdSession.getSystemId()

            // The signup event is tagged carrier "au" or "other", so both branches log the same
            // event name with a different carrier value.
            if (AuIdSession.isAuCarrier()) {
                AnalyticsLogger.logEvent("auid__signed_up", "url", AuIdSession.url, "carrier", "au")
            } else {
                AnalyticsLogger.logEvent("auid__signed_up", "url", AuIdSession.url, "carrier", "other")
            }
            AnalyticsLogger.logEvent("linked", "service", "auid", null, null)

            activity.registerCall = Client.getApi().registerAuUser(params)
            activity.registerCall?.enqueue(RegisterAuUserCallback(activity))
        }

        /**
         * Pops the topmost back-stack entry first, so the linkage fragment replaces it rather than
         * stacking on top. The description may be null when the benefit fetch failed.
         */
        fun openLinkageScreen(activity: VKCommentLoginActivity, linkageDescription: LinkageDescription?) {
            activity.supportFragmentManager.popBackStackImmediate()
            val userInformation: UserInformation? = activity.userInformation
            val login: TwitterLoginFragment = TwitterLoginFragment()
            val arguments: Bundle = Bundle()
            arguments.putSerializable("USER_INFORMATION", userInformation)
            arguments.putSerializable("DESCRIPTION", linkageDescription)
            login.arguments = arguments
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, login)
                .addToBackStack(null)
                .commit()
        }

        /**
         * Clears the access token, system id and refresh token held by AuIdSession.
         */
        fun clearAuIdState(activity: VKCommentLoginActivity) {
            AuIdSession.setAccessToken(null)
            AuIdSession.setSystemId(null)
            AuIdSession.setRefreshToken(null)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(FrameLayout(this))

        showUrl = intent.getStringExtra("show_url")
        needAuId = intent.getBooleanExtra("IS_NEED_AU_ID", true)
        // When set, the login fragment is never added, and the activity loads benefits and shows
        // the linkage screen directly.
        val showLinkageScreen: Boolean = intent.getBooleanExtra("SHOW_LINKAGE_SCREEN", false)

        errorConnectAuDialog = ErrorConnectAuDialog(this)
        AuIdConnectManager(
            (application as AuIdLoginProvider).provideAuIdLogin(),
            this
        ).also { auIdConnectManager = it }

        if (showLinkageScreen) loadAuIdBenefit()
        else {
            val login: AuIdLoginFragment = AuIdLoginFragment()

            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, login)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onResume() {
        super<NetworkActivity>.onResume()

        // A benefit call cancelled in onPause keeps its reference, because onFailure returns early
        // on cancellation, so the fetch is restarted here when the activity comes back.
        if (benefitCall?.isCanceled == true) loadAuIdBenefit()
    }

    override fun onPause() {
        super<NetworkActivity>.onPause()

        loginCall?.cancel()

        registerCall?.cancel()

        benefitCall?.cancel()

        checkAuIdCall?.cancel()
    }

    fun openNextScreen() {
        val intent = Util.createUrlIntent(this, showUrl, false)
        // FLAG_ACTIVITY_CLEAR_TOP replaces any other flags the URL intent carried, and this
        // activity finishes after starting it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        var handled = false

        // Only AuIdLoginFragment gets a chance to consume back. If it declines, or any other
        // fragment or none is on top, the activity finishes.
        when (fragment) {
            is AuIdLoginFragment -> {
                handled = true
                if (!fragment.handleBackPressed()) {
                    finish()
                }
            }
            is TwitterLoginFragment -> handled = false
        }

        if (!handled) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super<NetworkActivity>.onActivityResult(requestCode, resultCode, data)

        // Returning from the email registration screen
        if (requestCode == 1) {
            // Example: needAuId true and linked.auid null leads to a benefit fetch, while
            // linked.auid true opens the next screen directly.
            if (Util.shouldSkipLinkage()) {
                openNextScreen()
            } else {
                if (needAuId && userInformation?.linked?.auid != true) {
                    loadAuIdBenefit()
                } else {
                    openNextScreen()
                }
            }
            return
        }

        // Results other than request code 1 go to the fragment currently in the content frame; the
        // Twitter fragment passes them to its auth client.
        when(val fragment = supportFragmentManager.findFragmentById(android.R.id.content)) {
            is AuIdLoginFragment -> fragment.handleActivityResult(requestCode, resultCode, data)
            is TwitterLoginFragment -> fragment.twitterAuthClient.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun linkAuIdAccount() {
        hideLoading()
        // Type 1: check whether the au ID is new; otherwise link it to the current account
        if (auIdConnectManager.requestType == 1) {
            showLoading()
            checkAuIdCall = Client.getApi().checkIsNewAuId(AuIdSession.getSystemId())
            checkAuIdCall?.enqueue(CheckAuIdCallback(this))
        } else {
            showLoading()
            // A link request is not started again while a linkCall reference already exists.
            if (linkCall == null) {
                val params: MutableMap<String, String> = HashMap<String, String>()
                params["service"] = "auid"
                params["id"] = AuIdSession.getSystemId()
                params.put("token", "")
                linkCall = Client.getApi().linkAccount(AuIdSession.getAccessToken(), params)
                linkCall?.enqueue(LinkAccountCallback(this))
            }
        }
    }

    override fun onUserInformation(userInformation: UserInformation) {
        this.userInformation = userInformation

        // A null or empty email opens email registration with request code 1, and the flow
        // continues in onActivityResult. Otherwise the user proceeds unless an au ID link is still
        // required.
        if (userInformation.email.isNullOrEmpty()) {
            val intent = Intent(this, EmailRegistrationActivity::class.java)
            startActivityForResult(intent, 1)
        } else {
            if (!needAuId || userInformation.linked?.auid == true) openNextScreen()
            else loadAuIdBenefit()
        }
    }

    fun loadAuIdBenefit() {
        showLoading()
        // The call is stored in benefitCall so onPause can cancel it and onResume can detect the
        // cancellation.
        benefitCall = Client.getApi().auidBenefit
        benefitCall?.enqueue(object : Callback<AbsResponse<LinkageDescription>> {
            override fun onFailure(call: Call<AbsResponse<LinkageDescription>>, t: Throwable) {
                // Cancellation leaves benefitCall set and the screen unchanged so that onResume
                // can retry; other failures still open the linkage screen, but without a
                // description.
                if (call.isCanceled) return
                benefitCall = null
                openLinkageScreen(this@VKCommentLoginActivity, null)

                hideLoading()
            }

            override fun onResponse(
                call: Call<AbsResponse<LinkageDescription>>,
                response: Response<AbsResponse<LinkageDescription>>
            ) {
                benefitCall = null
                // A response without a body also reaches the linkage screen with a null
                // description.
                openLinkageScreen(this@VKCommentLoginActivity, response.body()?.response)

                hideLoading()
            }
        })
    }

    /**
     * Each error callback shows a message in the shared dialog and then reports the request as
     * finished with true.
     */
    override fun onUserCancelled() {
        errorConnectAuDialog.showTitledMessage(getString(R.string.aulogin_errortitle_usercancel), getString(R.string.aulogin_errormessage_usercancel))
        onRequestFinished(true)
    }

    override fun onConnectError(message: String?) {
        errorConnectAuDialog.showMessage(message)
        onRequestFinished(true)
    }

    override fun onLoginError(message: String?) {
        errorConnectAuDialog.showMessage(message)
        onRequestFinished(true)
    }

    override fun onAlreadyLinkedError() {
        errorConnectAuDialog.showTitledMessage(getString(R.string.auid_alreadyauiderror_title), getString(R.string.auid_alreadyauiderror_message))
        onRequestFinished(true)
    }

    override fun onRegisterError(message: String?) {
        errorConnectAuDialog.showMessage(message)
        onRequestFinished(true)
    }

    override fun showErrorDialog() {
        errorConnectAuDialog.show()
        onRequestFinished(true)
    }

    override fun getAuIdConnectManager(): AuIdConnectManager {
        return auIdConnectManager
    }
}
