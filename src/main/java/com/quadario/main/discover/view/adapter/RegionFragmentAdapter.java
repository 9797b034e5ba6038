/*
 * One page per region code of the discover tab's region filter: each page lists the user cards of
 * that region (RegionListFragment). The page title is the code itself; the region page turns it
 * into the country's name.
 */
package com.quadario.main.discover.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quadario.main.discover.view.fragment.RegionListFragment;

import java.util.List;

public final class RegionFragmentAdapter extends FragmentPagerAdapter {

    private final List<String> codes;

    public RegionFragmentAdapter(FragmentManager fragmentManager, List<String> codes) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.codes = codes;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public Fragment getItem(int position) {
        return RegionListFragment.newInstance(codes.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return codes.get(position);
    }
}
