/*
 * Shows the settings list as a RecyclerView with one notification ID row, rebuilt from
 * setupViewModel's notificationData. A tap on that row copies the id held in copyIdViewModel's
 * idFlow to the clipboard and confirms with a toast.
 */
package jp.co.garriren.fenberex.legacy.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenberex.R
import jp.co.garriren.fenberex.legacy.settings.model.NotificationItem
import kotlinx.coroutines.launch

/**
 * The settings list. Its rows come from the activity's [SettingsViewModel]; the notification ID row copies the ID
 * that [SettingViewModel] holds when tapped.
 */
class SettingsFragment : Fragment() {

    private val setupViewModel by createViewModelLazy(
        SettingsViewModel::class, SetupViewModelStore(this), SetupCreationExtras(this), SetupProviderFactory(this)
    )
    private val copyIdViewModel by createViewModelLazy(
        SettingViewModel::class, CopyIdViewModelStore(this), CopyIdCreationExtras(this), CopyIdProviderFactory(this)
    )

    /**
     * Created with the fragment, so it outlives each view; onViewCreated attaches it to the new
     * list.
     */
    val adapter = SettingsAdapter { copyNotificationId() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.settings_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SettingsFragment.adapter
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is STARTED; on each restart the state flow gives its
            // current value again, so the row is rebuilt.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                setupViewModel.notificationData.collect { data ->
                    adapter.items.clear()
                    // Each emission clears the list and adds exactly one row, then redraws
                    // everything.
                    adapter.items.add(NotificationItem().apply {
                        viewType = SettingsAdapter.TYPE_NOTIFICATION_ID
                        // While the id is null the title takes an empty string and the row is
                        // disabled.
                        title = getString(R.string.setting_notification_id, data.notificationId.orEmpty())
                        clickable = data.notificationId != null
                    })
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun copyNotificationId() {
        // The id comes from copyIdViewModel, not from the shown row; an empty id returns before
        // the clipboard or toast.
        val id = copyIdViewModel.idFlow.value.ifEmpty { return }
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label is the row's format string filled with an empty id.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.setting_notification_id, ""), id))
        Toast.makeText(requireContext(), R.string.setting_notification_id_copied, Toast.LENGTH_SHORT).show()
    }
}

/** The rows of the settings list; a tap on a clickable row goes to [onItemClick]. */
class SettingsAdapter(private val onItemClick: (NotificationItem) -> Unit) :
    RecyclerView.Adapter<SettingsAdapter.Holder>() {

    val items = mutableListOf<Any?>()

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Other items report type 0; onCreateViewHolder ignores the type, so every row uses the same
     * layout.
     */
    override fun getItemViewType(position: Int): Int = (items[position] as? NotificationItem)?.viewType ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_settings_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as? NotificationItem ?: return
        holder.textView.text = item.title
        // The disabled look and the clickable check in the listener both keep a non-clickable row
        // from reaching onItemClick.
        holder.textView.isEnabled = item.clickable
        holder.textView.setOnClickListener { if (item.clickable) onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        const val TYPE_NOTIFICATION_ID = 530
    }
}
