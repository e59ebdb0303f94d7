/*
 * A DialogFragment that builds an AlertDialog from stored parameters and reports the pressed
 * button through the Fragment Result API. create puts the request key and a MutableParams filled
 * by the caller's block into the fragment arguments, which the framework restores when it
 * re-creates the fragment. Each button posts a bundle holding a result code under that key, and
 * register listens on the parent's child fragment manager and maps the code back to the matching
 * callback. register only hears dialogs shown with show(parentFragment) on the same parent,
 * because setFragmentResult goes to the fragment manager the dialog was added to.
 */
package jp.co.garriren.fenberex.core.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import java.io.Serializable

/**
 * 共通のAlertDialog
 */
class CommonAlertDialog : DialogFragment() {

    companion object {
        private const val KEY_REQUEST_KEY = "request_key"
        private const val KEY_PARAMS = "params"

        // 結果のキー・定数
        private const val KEY_RESULT = "result"
        /**
         * Codes start at 1 because getInt returns 0 for a missing key, and register rejects 0 as
         * invalid.
         */
        private const val RESULT_POSITIVE = 1
        private const val RESULT_NEGATIVE = 2
        private const val RESULT_NEUTRAL = 3

        /**
         * AlertDialogを生成する。
         *
         * @param init 表示するダイアログの内容を指定する。
         */
        fun create(key: String, init: MutableParams.() -> Unit): CommonAlertDialog {
            return CommonAlertDialog().apply {
                arguments = bundleOf(
                    KEY_REQUEST_KEY to key,
                    KEY_PARAMS to MutableParams().apply(init)
                )
            }
        }

        /**
         * ダイアログの結果を受け取るリスナー。
         *
         * @param key 親FragmentのResultKey
         * @param positive Positiveボタンを押されたときの処理
         * @param negative Negativeボタンを押されたときの処理
         * @param neutral Neutralボタンを押されたときの処理
         * Fragmentのライフサイクルと共に自動的に解放されます(手動での解除は不要です。)
         */
        fun register(
            parentFragment: Fragment,
            key: String,
            positive: (() -> Unit)? = null,
            negative: (() -> Unit)? = null,
            neutral: (() -> Unit)? = null
        ) {
            // With the parent as lifecycle owner, results wait until it is started and the
            // listener is dropped when it is destroyed; registering the same key again replaces
            // the earlier listener.
            parentFragment.childFragmentManager.setFragmentResultListener(
                key,
                parentFragment
            ) { requestKey, bundle ->
                if (requestKey != key) return@setFragmentResultListener
                // A bundle without KEY_RESULT reads as 0, falls to the else branch and throws.
                when (bundle.getInt(KEY_RESULT)) {
                    RESULT_POSITIVE -> positive?.invoke()
                    RESULT_NEGATIVE -> negative?.invoke()
                    RESULT_NEUTRAL -> neutral?.invoke()
                    else -> throw IllegalArgumentException("Invalid Result: ${bundle.getInt(KEY_RESULT)}")
                }
            }
        }
    }

    /**
     * Serializable so the whole object can go into the arguments Bundle; any field added here must
     * also be serializable.
     */
    class MutableParams : Serializable {
        var title: String? = null
        var message: String? = null
        var positiveText: String? = null
        var negativeText: String? = null
        var neutralText: String? = null
        var cancelable: Boolean = true
    }

    /**
     * Looked up from the arguments on every access; requireArguments throws if no arguments were
     * set, as when the fragment was not made by create.
     */
    private val requestKey: String
        get() = requireArguments().get(KEY_REQUEST_KEY) as String

    private val params: MutableParams
        get() = requireArguments().get(KEY_PARAMS) as MutableParams

    fun show(activity: FragmentActivity, tag: String? = null) {
        show(activity.supportFragmentManager, tag)
    }

    fun show(parentFragment: Fragment, tag: String? = null) {
        show(parentFragment.childFragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val params = params
        // With false, back press and outside touches cannot dismiss it, so only a button closes
        // it.
        isCancelable = params.cancelable

        val builder = AlertDialog.Builder(requireContext())
        params.title?.let { title -> builder.setTitle(title) }
        params.message?.let { message -> builder.setMessage(message) }
        // A button is added only when its text is set, so a null text means that callback can
        // never fire. Back or outside-touch cancel posts no result at all.
        params.positiveText?.let { buttonText ->
            builder.setPositiveButton(buttonText) { _, _ ->
                setFragmentResult(requestKey, bundleOf(KEY_RESULT to RESULT_POSITIVE))
            }
        }
        params.negativeText?.let { buttonText ->
            builder.setNegativeButton(buttonText) { _, _ ->
                setFragmentResult(requestKey, bundleOf(KEY_RESULT to RESULT_NEGATIVE))
            }
        }
        params.neutralText?.let { buttonText ->
            builder.setNeutralButton(buttonText) { _, _ ->
                setFragmentResult(requestKey, bundleOf(KEY_RESULT to RESULT_NEUTRAL))
            }
        }
        return builder.create()
    }
}
