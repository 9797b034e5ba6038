/*
 * Builds a short-video screen with swipeable tabs: a "recommend" tab always comes first, and a
 * second country tab is added when a country code can be found. That code is read from a
 * preference stored per user. If none is stored, it comes from the client config: the user's own
 * country if the config lists it, otherwise the config default, which is then saved. The same
 * fragments list feeds both the ViewPager adapter and the ShortVideoNavigatorAdapter that draws
 * the tab bar. Activity results are passed on to that navigator adapter.
 */
package com.quadario.main.shortvideo.view.fragment;

import com.quadario.chatlive.util.CountryUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.biz2.model.tabrefresh.TabRefreshByEName;
import com.quadario.libuikit.BaseFragment;
import com.quadario.main.R;
import com.quadario.main.discover.view.adapter.DiscoverViewPageInfo;
import com.quadario.main.discover.view.adapter.DiscoverViewPagerAdapter;
import com.quadario.main.shortvideo.view.adapter.ShortVideoNavigatorAdapter;
import com.quadario.chatlive.storage.PreferenceStore;
import com.quadario.chatlive.storage.StorageKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public final class ShortVideoParentFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Page list shared by the pager and the tab navigator, so a page's position here is its tab
     * index. Recommend is always index 0 and the country tab, when present, is index 1.
     */
    private List<DiscoverViewPageInfo> fragments = new ArrayList<>();
    private String mCurrentCtCode = "";
    public static final int REQUESTCODE_AREA = 17;
    private UserInfo userinfo;
    public static final String CTCODE = "ctcode";

    public void setFragments(List<DiscoverViewPageInfo> fragments) {
        this.fragments = fragments;
    }

    public List<DiscoverViewPageInfo> getFragments() {
        return fragments;
    }

    public void setMCurrentCtCode(String mCurrentCtCode) {
        this.mCurrentCtCode = mCurrentCtCode;
    }

    public String getMCurrentCtCode() {
        return mCurrentCtCode;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    private CommonNavigatorAdapter commonNavigatorAdapter;
    public void setCommonNavigatorAdapter(CommonNavigatorAdapter commonNavigatorAdapter) {
        this.commonNavigatorAdapter = commonNavigatorAdapter;
    }

    public CommonNavigatorAdapter getCommonNavigatorAdapter() {
        return commonNavigatorAdapter;
    }
    /**
     * The navigator adapter is only created in initMagicIndicator. A result that arrives before
     * initViews has run is therefore dropped, and only a ShortVideoNavigatorAdapter receives
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonNavigatorAdapter commonAdapter = getCommonNavigatorAdapter();
        if (commonAdapter != null && commonAdapter instanceof ShortVideoNavigatorAdapter) {
            ShortVideoNavigatorAdapter shortVideoNavigatorAdapter = (ShortVideoNavigatorAdapter) commonAdapter;
            shortVideoNavigatorAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.zj_libmain_fragment_parent_shortvideo;
    }

    @Override
    protected void initViews(@Nullable View rootView) {
        // Republishes a "shortvideo_tab" event on "event_second", carrying the eName of the page
        // now showing. For example, with the country tab selected (item 1) it sends
        // "shortvideo_area". The lambda runs only when an event arrives, after viewPager has been
        // assigned below. It lives as long as this view, so a re-created view does not add another.
        EventBus.getInstance().with("shortvideo_tab",TabRefreshByEName.class).observe(getViewLifecycleOwner(), name->{
            int currentIndex = viewPager.getCurrentItem();
            EventBus.getInstance().with("event_second",TabRefreshByEName.class)
                    .setValue(new TabRefreshByEName(fragments.get(currentIndex).eName));

        });
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.viewpager);
        // a re-created view builds the pages anew
        fragments.clear();
        //add Fragment
        fragments.add(new DiscoverViewPageInfo(getString(R.string.recommend),
                "shortvideo_recommend",HoneyShortVideoFragment.Companion.newInstance("", "shortvideo_recommend")));
        // May be null when no user is loaded; the preference store is then opened with a null uid.
        userinfo = UserManager.getInstance().getUserInfoLiveData().getValue();
        mCurrentCtCode = PreferenceStore.getInstance(getContext(), userinfo == null ? null : userinfo.uid).getString(StorageKey.SHORT_VIDEO_SELECTED_COUNTRY);
        // A saved country choice always wins over the client config.
        if (!TextUtils.isEmpty(mCurrentCtCode)) {
            fragments.add(new DiscoverViewPageInfo(CountryUtil.getCountryName(getContext(), mCurrentCtCode),
                    "shortvideo_area",HoneyShortVideoFragment.Companion.newInstance(mCurrentCtCode, "shortvideo_area")));
        }else {
            ClientConfModel.DataBean.VideoCtCode videoCtCode = UserManager.getInstance().getConfigManager().getClientConf().data.getVideoCtCode();
            // The config is consulted only when it lists items or gives a default; otherwise only
            // the recommend tab remains.
            if (!videoCtCode.items.isEmpty() || !TextUtils.isEmpty(videoCtCode.def)) {
                String userCountry = "";
                if (userinfo != null && userinfo.detail != null) {
                    if (userinfo.detail.getCountry() != null) {
                        userCountry = userinfo.detail.getCountry();
                    }
                }
                // The user's country is used only if it is non-empty and listed in items.
                // Otherwise def is used, and if def is empty no country tab is added.
                if (videoCtCode.items.contains(userCountry) && !TextUtils.isEmpty(userCountry)) {
                    mCurrentCtCode = userCountry;
                } else {
                    mCurrentCtCode = videoCtCode.def;
                }
                if (!TextUtils.isEmpty(mCurrentCtCode)) {
                    // Saving the chosen code means the next initViews takes the stored-preference
                    // branch and skips the config lookup.
                    PreferenceStore.getInstance(getContext(), userinfo == null ? null : userinfo.uid).putString(StorageKey.SHORT_VIDEO_SELECTED_COUNTRY, mCurrentCtCode);
                    fragments.add(new DiscoverViewPageInfo(CountryUtil.getCountryName(getContext(), mCurrentCtCode),
                            "shortvideo_area",HoneyShortVideoFragment.Companion.newInstance(mCurrentCtCode, "shortvideo_area")));
                }
            }
        }
        // With this behavior only the visible page is moved to the resumed state; the other pages
        // stay started.
        DiscoverViewPagerAdapter adapter = new DiscoverViewPagerAdapter(getChildFragmentManager(), fragments,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The navigator is built before the adapter is set, and it captures the same fragments
        // list and viewPager.
        initMagicIndicator();
        viewPager.setAdapter(adapter);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Fraction of the navigator width that the selected tab is scrolled toward when the bar
        // scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigatorAdapter = new ShortVideoNavigatorAdapter(this, getContext(), fragments, viewPager);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so that swipes move the tab highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public static Fragment newInstance() {
        return Companion.newInstance();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Fragment newInstance() {
            // The arguments Bundle is left empty; the fragment reads nothing from it.
            Bundle args = new Bundle();
            ShortVideoParentFragment fragment = new ShortVideoParentFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Lazily filled map from view id to view, used by findCachedViewById.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    public View findCachedViewById(int id) {
        View view = cachedViews.get(Integer.valueOf(id));
        // Failed lookups are not cached, so a missing id is searched again on every call. Before
        // onCreateView, or after the view is destroyed, the method returns null.
        if (view == null) {
            View root = getView();
            view = root == null ? null : root.findViewById(id);
            if (view != null) {
                cachedViews.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    public void clearViewCache() {
        this.cachedViews.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached views so a destroyed view hierarchy isn't returned after the view is
        // recreated.
        clearViewCache();
    }
}
