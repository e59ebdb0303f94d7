/*
 * Lists the contact entries of the app setting as one text row each in faq_list, and opens the
 * tapped entry as an e-mail draft or a web page.
 */
package jp.co.garriren.fenberex.legacy.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.co.garriren.fenberex.model.app.AppSetting
import jp.co.garriren.fenberex.usecase.app.GetAppSettingUseCase
import kotlinx.coroutines.launch

/**
 * Questions and contact: the contact entries of the app setting, each a web page or an e-mail to write.
 */
@AndroidEntryPoint(Fragment::class)
class FaqFragment : Hilt_FaqFragment() {

    @Inject
    lateinit var getAppSetting: GetAppSettingUseCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_faq, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.faq_list)
        // Runs in the view's lifecycle scope, so the work is cancelled when the view is destroyed;
        // a null setting or a null contact list adds no rows.
        viewLifecycleOwner.lifecycleScope.launch {
            getAppSetting(useCache = true)?.setting?.contact?.forEach { contact ->
                val row = layoutInflater.inflate(R.layout.item_settings_row, list, false) as TextView
                row.text = contact.title
                row.setOnClickListener { open(contact) }
                list.addView(row)
            }
        }
    }

    private fun open(contact: AppSetting.Contact) {
        val intent = when (contact.type) {
            // Only TYPE_EMAIL builds a mailto draft with subject and body extras; any other type,
            // unknown ones included, views the address as a URI.
            AppSetting.Contact.TYPE_EMAIL -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${contact.address}"))
                .putExtra(Intent.EXTRA_SUBJECT, contact.mailSubject)
                .putExtra(Intent.EXTRA_TEXT, contact.mailContent)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(contact.address))
        }
        // A failed start, such as no app taking the intent, is swallowed, so the tap then does
        // nothing.
        runCatching { startActivity(intent) }
    }
}
