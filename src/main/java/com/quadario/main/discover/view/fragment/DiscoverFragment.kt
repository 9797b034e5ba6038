/*
 * The home's discover tab: two pages under a tab strip, make friends (MakeFriendsFragment) and
 * regions (RegionFragment).
 */
package com.quadario.main.discover.view.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quadario.main.R

class DiscoverFragment : Fragment(R.layout.fragment_discover) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager>(R.id.discover_pager)
        val titles = intArrayOf(R.string.discover_make_friends, R.string.discover_regions)
        // The pages are children of this fragment through childFragmentManager, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page in view while the other
        // stays started.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = titles.size

            // getCount is 2, so only positions 0 and 1 arrive: 0 is make friends and 1 is regions.
            // The !! throws if either newInstance returns null.
            override fun getItem(position: Int): Fragment =
                if (position == 0) MakeFriendsFragment.newInstance()!! else RegionFragment.newInstance()!!

            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        // Builds one tab per page from the adapter's titles and keeps the selected tab and the
        // shown page in step.
        view.findViewById<TabLayout>(R.id.discover_tabs).setupWithViewPager(pager)
    }
}
