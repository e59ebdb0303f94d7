/*
 * Shows the news article layout through a view binding. On attach, before any view exists, it
 * calls FragmentInjector.inject.
 */
package jp.co.garriren.fenberex.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenberex.R
import delegates.autoCleared
import jp.co.garriren.fenberex.databinding.FragmentNewsArticleBinding
import ui.FragmentInjector

class NewsArticleFragment : Fragment() {
    var binding: FragmentNewsArticleBinding by autoCleared()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds the returned root itself. The binding wraps that view.
        binding = inflater.inflate(R.layout.fragment_news_article, container, false).run {
            FragmentNewsArticleBinding.bind(this)
        }
        return binding.root
    }
}
