/*
 * The pages of a voice room panel's pager: one given fragment per page, in the list's order.
 */
package com.quadario.chatlive.voiceroom.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VoiceRoomPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public VoiceRoomPageAdapter(List<Fragment> fragments, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
