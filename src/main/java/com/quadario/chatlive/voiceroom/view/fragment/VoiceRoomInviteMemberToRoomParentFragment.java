/*
 * Hosts a four-tab pager for inviting users into a voice room, pairing a MagicIndicator tab strip
 * with a ViewPager of child fragments. initViews builds the tab titles and looks up both widgets,
 * then initData creates the four child fragments, configures the navigator from them and attaches
 * the pager adapter. The titles array and the fragments list are matched by position, so tab i
 * shows titles[i] and pages to fragments.get(i). A small map caches view lookups and is emptied
 * whenever the view is destroyed.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.view.adapter.VoiceRoomPageAdapter;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 语聊房，邀请用户进房
 */
public final class VoiceRoomInviteMemberToRoomParentFragment extends com.quadario.libuikit.BaseFragment {
    /**
     * Static holder whose newInstance method creates this fragment.
     */
    public static final com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomInviteMemberToRoomParentFragment.Companion Companion = new Companion();
    private net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    private androidx.viewpager.widget.ViewPager viewPager;
    private java.lang.String[] titles;
    // 缓存 findViewById 的结果
    public java.util.Map<java.lang.Integer, android.view.View> viewCache = new java.util.LinkedHashMap();
    private java.util.List<androidx.fragment.app.Fragment> fragments = new java.util.ArrayList();
    
    public VoiceRoomInviteMemberToRoomParentFragment() {
        super();
    }

    /**
     * Companion.newInstance as a static, the form Kotlin callers reach (the Companion field
     * shares its name with the nested class, so Kotlin cannot name the field).
     */
    public static androidx.fragment.app.Fragment newInstance() {
        return Companion.newInstance();
    }
    
    @java.lang.Override()
    protected int getLayoutRes() {
        return R.layout.fragment_voiceroom_invite_member;
    }
    
    @java.lang.Override()
    protected void initViews(android.view.View rootView) {
        // The order must match the fragments added in initData, because the tab at index i reads
        // titles[i]; an array shorter than the fragment list would throw for the extra tabs.
        titles = new String[]{
                getString(R.string.outside_station_title),
                getString(R.string.close_friend_desc),
                getString(R.string.center_fans),
                getString(R.string.select_contacts_recent)
        };
        // A null root leaves both widgets null, and the later null checks then skip setting the
        // navigator and the adapter.
        if (rootView != null) {
            magicIndicator = (net.lucode.hackware.magicindicator.MagicIndicator) rootView.findViewById(R.id.magic_indicator);
            viewPager = (androidx.viewpager.widget.ViewPager) rootView.findViewById(R.id.viewpager);
        }
    }
    
    @java.lang.Override()
    protected void initdata() {
        // Four pages, in the same order as titles; getCount takes the tab count from this list.
        fragments.add(VoiceRoomOutsideOfStationFragment.Companion.newInstance());
        fragments.add(InviteMiFriendFragment.newInstance());
        fragments.add(InviteFansToVoiceRoomFragment.newInstance());
        fragments.add(InviteRecentlyChatToVoiceRoomFragment.newInstance());
        // Reads titles and viewPager, so it depends on initViews having set them first.
        initMagicIndicator();
        if (viewPager != null) {
            viewPager.setAdapter(new VoiceRoomPageAdapter(fragments, getChildFragmentManager()));
        }
    }
    
    private final void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65F);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles == null ? null : titles[index]);
                titleView.setTextSize(14.0F);
                titleView.setNormalColor(context.getResources().getColor(R.color.c_8c8c8c));
                titleView.setSelectedColor(context.getResources().getColor(R.color.c_333333));
                // The lambda captures index, so each tab jumps straight to its own page; for
                // example, clicking the tab at index 2 selects page 2.
                titleView.setOnClickListener(v -> {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 16.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                indicator.setColors(Color.parseColor("#fc612b"));
                return indicator;
            }
        });
        if (magicIndicator != null) {
            magicIndicator.setNavigator(commonNavigator);
        }
        // Links page scrolls and selections to the indicator, so the highlighted tab follows
        // swipes as well as clicks.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Returns the cached view for id if there is one, and otherwise searches the current root view
     * and caches a hit. It returns null when the view hierarchy is gone or the id is absent; null
     * results are never cached, so a later call tries the lookup again.
     */
    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so clearing the map stops a recreated
        // view from being given stale references.
        clearFindViewByIdCache();
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        /**
         * Attaches an empty Bundle as the fragment's arguments.
         */
        public final androidx.fragment.app.Fragment newInstance() {
            Bundle bundle = new Bundle();
            VoiceRoomInviteMemberToRoomParentFragment fragment = new VoiceRoomInviteMemberToRoomParentFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
