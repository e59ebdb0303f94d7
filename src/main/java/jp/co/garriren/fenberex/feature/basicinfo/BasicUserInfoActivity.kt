/*
 * Shows and edits the user's basic profile. The view model loads a UserSelf that fills the avatar
 * and email, and its loading and error LiveData drive the progress indicator and toasts. Tapping
 * the pick button opens a chooser, and the chosen image returns through onActivityResult, where
 * Glide previews it and, only on success, stores it in pickedImageUrl. Submitting hands this
 * activity and the current UserSelf to a ProfileUpdateTask, whose callback writes a returned
 * UserSelf back into the view model or puts 400 field errors on the form. After a permission
 * request, a refusal shows a dialog leading to the app's settings page, while a full grant sends a
 * promotion event and reopens the chooser.
 */
package jp.co.garriren.fenberex.feature.basicinfo

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.JsonElement
import com.fenberex.R
import dagger.hilt.android.AndroidEntryPoint
import jp.co.garriren.fenberex.activities.BaseActivity2
import jp.co.garriren.fenberex.databinding.ActivityBasicInfoBinding
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.data.UserSelf
import jp.co.garriren.fenberex.legacy.dialog.PermissionDialog
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.promotion.event.PromotionEvent
import jp.co.garriren.fenberex.legacy.utils.GsonHelper
import jp.co.garriren.fenberex.legacy.utils.ProfileUpdateTask
import jp.co.garriren.fenberex.legacy.utils.ScreenTitleHelper
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

@AndroidEntryPoint
class BasicUserInfoActivity : BaseActivity2() {
    /**
     * Both updateUI (through the observer) and submitProfileUpdate read the user from this view
     * model's userSelf LiveData.
     */
    val viewModel: BasicUserInfoViewModel by viewModels()

    lateinit var binding: ActivityBasicInfoBinding
    /**
     * A REQUEST_CAMERA_CAPTURE result takes its URI from this field rather than from the returned
     * Intent, so it must be set before the capture starts; it is not assigned anywhere in this
     * class.
     */
    var pendingImageUri: Uri? = null
    /**
     * Replaced on every submission, so it holds the most recent task.
     */
    var updateTask: ProfileUpdateTask? = null
    /**
     * Cleared only when the update returns status code 200.
     */
    var isUpdating: Boolean = false
    /**
     * Set only after Glide has decoded the chosen image, so a file that fails to load never
     * becomes the picked URL.
     */
    var pickedImageUrl: String? = null

    /**
     * Held weakly so the cached dialog does not outlive its use; once collected, the next refusal
     * builds a fresh one.
     */
    var permissionDialogRef = WeakReference<PermissionDialog?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before the listeners and observers below, since they all reach views through
        // it.
        binding = ActivityBasicInfoBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.pickImage.setOnClickListener { showImagePicker() }
        binding.normalLogin.setOnClickListener { submitProfileUpdate() }

        // Null users are skipped, so the form keeps its last contents until a profile arrives.
        viewModel.userSelf.observe(this) { it?.let { updateUI(it) } }
        viewModel.loading.observe(this) { if (it) showProgress() else hideProgress() }
        // An empty string means no error and shows nothing.
        viewModel.errorMessage.observe(this) {
            if (it.isNotEmpty()) {
                Toast.makeText(this@BasicUserInfoActivity, it, Toast.LENGTH_LONG).show()
            }
        }
        // LiveData replays its latest value to observers, so the ones registered above receive the
        // loaded profile.
        viewModel.loadProfile()
    }

    private fun updateUI(user: UserSelf) {
        // The placeholder and error drawable are the same default icon, so a missing or failing
        // avatar URL shows that icon.
        Glide.with(binding.imgAvatar)
            .load(user.avatar)
            .centerCrop()
            .placeholder(R.drawable.ut_common_account_default_icon)
            .error(R.drawable.ut_common_account_default_icon)
            .into(binding.imgAvatar)

        binding.tvEmail.setText(user.email)
    }

    fun submitProfileUpdate() {
        // Clears the previous picture error before a new request, so a stale message does not
        // linger.
        binding.imgAvatarError.text = ""
        // Whatever the view model holds at tap time, null if no profile has been delivered yet.
        val user = viewModel.userSelf.value

        updateTask = ProfileUpdateTask().apply {
            this.activity = this@BasicUserInfoActivity
            this.userSelf = user
            callback = object : ProfileUpdateTask.ProfileUpdateCallback {
                override fun onResponse(call: Call<AbsResponse<JsonElement>>, response: Response<AbsResponse<JsonElement>>) {
                    // Each of the three callbacks hides the progress indicator before anything
                    // else.
                    hideProgress()
                    // A non-2xx HTTP response only hides progress; the isFinishing check keeps
                    // toasts and view updates off a closing screen.
                    if (response.isSuccessful && !isFinishing) {
                        val body = response.body()!!
                        val status = body.status
                        // The server's message is shown whatever the status code.
                        status.userMessage?.let {
                            Toast.makeText(this@BasicUserInfoActivity, it, Toast.LENGTH_LONG).show()
                        }
                        val json = body.response

                        // This is the status code inside the body, not the HTTP code: an HTTP 200
                        // whose body status is 400 takes the error branch.
                        if (status.code == 200) {
                            AppPreferences.profileUpdated = true
                            // Setting the LiveData fires the observer, which redraws the avatar
                            // and email through updateUI.
                            val userSelf = GsonHelper.gson.fromJson(body.response, UserSelf::class.java)
                            viewModel.userSelf.value = userSelf
                            isUpdating = false
                            Toast.makeText(this@BasicUserInfoActivity, "update success", Toast.LENGTH_LONG).show()
                        } else if (status.code == 400) {
                            // Expects a shape like
                            // {"errors":{"password":[...],"profile_picture":[...]}}. Each array's
                            // strings are joined with no separator, so ["too short","needs a
                            // digit"] becomes "too shortneeds a digit".
                            if (json.isJsonObject) {
                                val obj = json.asJsonObject
                                try {
                                    // A missing or non-object errors member ends in the catch
                                    // below, which only logs it.
                                    val errors = obj.getAsJsonObject("errors")
                                    if (errors.has("password")) {
                                        val sb = StringBuilder()
                                        errors
                                            .get("password")
                                            .asJsonArray
                                            .forEach { sb.append(it.asString) }
                                        binding.edtPassword.error = sb.toString()
                                    }
                                    if (errors.has("profile_picture")) {
                                        val sb = StringBuilder()
                                        errors
                                            .get("profile_picture")
                                            .asJsonArray
                                            .forEach { sb.append(it.asString) }
                                        binding.imgAvatarError.text = sb.toString()
                                    }
                                } catch (e: Exception) {
                                    // If the picture entry fails after the password one, the
                                    // password error set above stays on the field.
                                    Timber.i(e)
                                }
                            }
                        }
                    }
                }

                // Unlike a connection error, this failure shows no message.
                override fun onFailure(call: Call<AbsResponse<JsonElement>>, t: Throwable) {
                    hideProgress()
                }

                override fun onConnectionError(call: Call<AbsResponse<JsonElement>>, t: Throwable) {
                    hideProgress()
                    Toast.makeText(this@BasicUserInfoActivity, R.string.msg_no_connection, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Set after the task is built and before execute, so the upload sees the flag.
        updateTask!!.includesImage = true
        // A new Upload is created for each submission.
        updateTask!!.Upload().execute()
    }

    fun showImagePicker() {
        // The chooser lists a second entry only when GsonHelper.canResolveIntent accepts this
        // capture intent. The listener receives the same intent.
        val imageOpenIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val pickTitle: Array<CharSequence> =
            if (GsonHelper.canResolveIntent(this, imageOpenIntent)) {
                arrayOf(
                    getString(R.string.pick_message02),
                    getString(R.string.pick_message03),
                )
            } else {
                arrayOf(getString(R.string.pick_message02))
            }

        AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_menu_more)
            .setTitle(getString(R.string.pick_message01))
            .setItems(pickTitle, ImagePickerListener(this, imageOpenIntent))
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, is ignored.
        if (resultCode == RESULT_OK) {
            // Request codes other than the two below give null, so the method returns before
            // progress is shown.
            val uri: Uri? = when (requestCode) {
                REQUEST_FILE_OPEN -> data?.data
                REQUEST_CAMERA_CAPTURE -> pendingImageUri
                else -> null
            }
            if (uri == null) return
            showProgress()

            // Copied into a local so the listener below captures a non-null Uri.
            lateinit var pickedUri: Uri
            pickedUri = uri
            Glide.with(binding.imgAvatar)
                .load(pickedUri.toString())
                .signature(ObjectKey(System.currentTimeMillis().toString()))
                .centerCrop()
                .addListener(object : RequestListener<Drawable> {
                    // Returning true marks the failure as handled, so the target is not told and
                    // the view keeps its current image; pickedImageUrl is left unchanged.
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        Toast.makeText(
                            this@BasicUserInfoActivity,
                            getString(R.string.basicinfo_notimage_message), Toast.LENGTH_LONG
                        ).show()
                        hideProgress()
                        return true
                    }

                    // Returning false lets Glide place the drawable into imgAvatar as usual.
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        pickedImageUrl = pickedUri.toString()
                        hideProgress()
                        return false
                    }
                })
                .into(binding.imgAvatar)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            // Stays true only while no permission was refused
            var isPermissionAllDenied = true
            // The loop stops at the first result that is not granted. An empty grantResults, as
            // from an interrupted request, leaves the flag true and takes the grant path.
            loop@ for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermissionAllDenied = false
                    break@loop
                }
            }

            if (!isPermissionAllDenied) {
                val dialog =
                    if (permissionDialogRef.get() == null) {
                        val builder = PermissionDialog.PermissionDialogBuilder()
                        builder.message = getString(R.string.setting_message)
                        builder.positiveButtonText = getString(R.string.setting_ok)
                        builder.positiveListener =
                            DialogInterface.OnClickListener { dialog, which ->
                                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.fromParts("package", this@BasicUserInfoActivity.packageName, null)
                                }
                                startActivity(intent)
                            }
                        builder.negativeButtonText = getString(R.string.setting_cancel)
                        builder.negativeListener =
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog!!.dismiss()
                            }
                        val dialog = PermissionDialog(this)
                        dialog.builder = builder
                        permissionDialogRef = WeakReference(dialog)
                        dialog
                    } else {
                        permissionDialogRef.get()!!
                    }
                // The isShowing check stops a reused dialog from being shown twice after repeated
                // refusals.
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } else {
                // When every permission was granted, the analytics event is sent first and then
                // the chooser opens again so the user can continue.
                val event = PromotionEvent("d1tpv1").apply {
                    category = "Dangerous_permission"
                    path = "/dangerouspermission/"
                    action = "dangerous_permission_tap"
                    label = "dangerous_permission"
                }
                event.send()
                showImagePicker()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the picker, camera or settings, so the
        // screen name and view are sent each time.
        ScreenTitleHelper.sendScreenName(this, "設定 - 基本情報設定")
        viewModel.sendScreenViewUseCase.repository.sendScreenView(ScreenViewEvents.BasicInfoScreen)
    }
}

/**
 * Compared against the code in onRequestPermissionsResult; the two below choose the URI source in
 * onActivityResult and must match the codes used when those requests start.
 */
private const val REQUEST_PERMISSION: Int = 276
private const val REQUEST_FILE_OPEN: Int = 1000
private const val REQUEST_CAMERA_CAPTURE: Int = 1001
