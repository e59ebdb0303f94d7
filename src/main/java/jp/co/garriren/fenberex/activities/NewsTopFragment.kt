/*
 * Shows the news top layout through a view binding. Its toArticle view gets a BackClickListener
 * built from this fragment.
 */
package jp.co.garriren.fenberex.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenberex.R
import delegates.autoCleared
import jp.co.garriren.fenberex.databinding.FragmentNewsTopBinding
import listeners.BackClickListener

class NewsTopFragment : Fragment() {
    var binding: FragmentNewsTopBinding by autoCleared()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflater.inflate(R.layout.fragment_news_top, container, false).run {
            FragmentNewsTopBinding.bind(this)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after onCreateView has assigned binding, so the listener goes on the current
        // view. A recreated view gets a new listener.
        binding.toArticle.setOnClickListener(BackClickListener(this))
    }
}
