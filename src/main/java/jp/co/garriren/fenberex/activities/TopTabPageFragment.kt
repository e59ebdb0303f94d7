/*
 * Hosts a ViewPager2 of four tab pages with swiping turned off. onViewCreated builds
 * TabPagerAdapter from constructor references, so each page fragment is created only when the
 * pager requests its position. Only tabNews and tabStats get a TabClickListener, with indices 0
 * and 1.
 */
package jp.co.garriren.fenberex.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenberex.R
import delegates.autoCleared
import jp.co.garriren.fenberex.databinding.FragmentTopTabBinding
import ui.FourthTabFragment
import ui.NewsTabFragment
import ui.StatsTabFragment
import ui.TabClickListener
import ui.ThirdTabFragment

class TopTabPageFragment : Fragment() {
    var binding: FragmentTopTabBinding by autoCleared()


    /**
     * The item count equals the size of the provider list, and the list order fixes which fragment
     * appears at each position.
     */
    class TabPagerAdapter(
        fragment: Fragment,
        val fragmentProviders: List<() -> Fragment>,
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount() = fragmentProviders.size

        override fun createFragment(position: Int): Fragment {
            // A position outside the list, such as 4 with four providers, throws
            // IndexOutOfBoundsException instead of returning a fragment.
            if (position in fragmentProviders.indices) {
                return fragmentProviders[position]()
            } else {
                throw IndexOutOfBoundsException()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = inflater.inflate(R.layout.fragment_top_tab, container, false).run {
            FragmentTopTabBinding.bind(this)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The user cannot swipe between pages.
        binding.pager.isUserInputEnabled = false
        binding.pager.adapter = TabPagerAdapter(
            this, listOf(
                ::NewsTabFragment,
                ::StatsTabFragment,
                ::ThirdTabFragment,
                ::FourthTabFragment,
            )
        )

        // These indices follow the provider list: 0 is NewsTabFragment and 1 is StatsTabFragment.
        binding.tabNews.setOnClickListener(TabClickListener(this, 0))
        binding.tabStats.setOnClickListener(TabClickListener(this, 1))
    }


}
