/*
 * The tab bar of the short-video pages: one title per page; a tap selects its page. A tap on the
 * country tab while it is selected opens the country picker (SelectVideoAreaActivity) for a result.
 * The country picked there is saved as the user's choice, becomes the tab's title, and the
 * country page loads its videos.
 */
package com.quadario.main.shortvideo.view.adapter;

import com.quadario.chatlive.util.CountryUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.storage.PreferenceStore;
import com.quadario.chatlive.storage.StorageKey;
import com.quadario.main.R;
import com.quadario.main.discover.view.adapter.DiscoverViewPageInfo;
import com.quadario.main.shortvideo.view.activity.SelectVideoAreaActivity;
import com.quadario.main.shortvideo.view.fragment.HoneyShortVideoFragment;
import com.quadario.main.shortvideo.view.fragment.ShortVideoParentFragment;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * Builds the tab titles and the line indicator from the pages list, and applies the country
 * picker's result to that list. The owning fragment must pass its onActivityResult on to this
 * adapter, because the picker is started through fragment.startActivityForResult.
 */
public class ShortVideoNavigatorAdapter extends CommonNavigatorAdapter {

    /** The eName of the country page. */
    public static final String AREA = "shortvideo_area";

    private final Fragment fragment;
    private final Context context;
    /**
     * The caller's list itself, not a copy. onActivityResult changes titles on these page objects
     * in place, so the caller's pages show the new country too.
     */
    private final List<DiscoverViewPageInfo> pages;
    private final ViewPager viewPager;

    public ShortVideoNavigatorAdapter(Fragment fragment, Context context, List<DiscoverViewPageInfo> pages,
                                      ViewPager viewPager) {
        this.fragment = fragment;
        this.context = context;
        this.pages = pages;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // One title per page, so the indicator's count always matches the list the pager pages
        // come from.
        return pages.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(pages.get(index).title);
        titleView.setTextSize(16f);
        titleView.setNormalColor(context.getResources().getColor(R.color.c_969696));
        titleView.setSelectedColor(context.getResources().getColor(R.color.c_F4521E));
        // Index is captured per title view, and pages.get(index) is read again at tap time, so a
        // renamed country page still matches here.
        titleView.setOnClickListener(v -> {
            // Only a tap on the country tab that is already selected opens the picker. For
            // example, with the country page at index 2 and page 2 on show, the tap opens the
            // picker; from page 0, the same tap only moves the pager to page 2.
            if (viewPager.getCurrentItem() == index && AREA.equals(pages.get(index).eName)) {
                // Started from the fragment so the result comes back through the fragment's
                // onActivityResult with REQUESTCODE_AREA.
                fragment.startActivityForResult(new Intent(context, SelectVideoAreaActivity.class),
                        ShortVideoParentFragment.REQUESTCODE_AREA);
            } else {
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // Converted from dp, so the line is 2dp high and 16dp wide on any screen density.
        indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 16.0));
        indicator.setColors(context.getResources().getColor(R.color.c_F4521E));
        return indicator;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, a cancelled picker and a result with no intent.
        if (requestCode != ShortVideoParentFragment.REQUESTCODE_AREA || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String ctCode = data.getStringExtra(ShortVideoParentFragment.CTCODE);
        // An empty or absent country code leaves the saved choice and all titles as they were.
        if (TextUtils.isEmpty(ctCode)) {
            return;
        }
        // The store is opened with the signed-in user's uid, so the choice is saved for this user.
        PreferenceStore.getInstance(context, UserManager.getInstance().getUid())
                .putString(StorageKey.SHORT_VIDEO_SELECTED_COUNTRY, ctCode);
        // Every page whose eName is AREA gets the new title and loads that country. The cast
        // assumes each such page holds a HoneyShortVideoFragment.
        for (DiscoverViewPageInfo page : pages) {
            if (AREA.equals(page.eName)) {
                page.title = CountryUtil.getCountryName(context, ctCode);
                ((HoneyShortVideoFragment) page.fragment).changeCtCode(ctCode);
            }
        }
        // Rebuilds the title views so the new country name shows on the tab.
        notifyDataSetChanged();
    }
}
