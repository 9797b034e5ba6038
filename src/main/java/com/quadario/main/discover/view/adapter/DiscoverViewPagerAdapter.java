/*
 * Shows the fragments of a list of pages in a ViewPager, with their titles.
 */
package com.quadario.main.discover.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DiscoverViewPagerAdapter extends FragmentPagerAdapter {

    private final List<DiscoverViewPageInfo> pages;

    public DiscoverViewPagerAdapter(FragmentManager fm, List<DiscoverViewPageInfo> pages, int behavior) {
        super(fm, behavior);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
