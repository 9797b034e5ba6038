/*
 * Shows the fragments of a list of pages in a ViewPager, with their titles. A pager whose view is
 * made again keeps showing the fragments it had; each page is then pointed at the one shown.
 */
package com.quadario.main.discover.view.adapter;

import android.view.ViewGroup;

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

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment shown = (Fragment) super.instantiateItem(container, position);
        pages.get(position).fragment = shown;
        return shown;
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
