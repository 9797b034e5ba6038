/*
 * Supplies one FriendListFragment page per friend tab from the client config, each given its own
 * tab item and the same header banner shared by all pages. The ViewPager asks this adapter for the
 * count, the pages and the titles. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the page on
 * screen reaches RESUMED, while the other pages stop at STARTED.
 */
package com.quadario.main.discover.view.adapter;

import androidx.fragment.app.FragmentPagerAdapter;

import com.quadario.chatlive.biz2.model.MultiLanguageModel;
import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.account.UserManager;
import com.quadario.main.discover.view.fragment.FriendListFragment;

import java.util.List;
import java.util.Objects;

public final class MakeFriendsFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private java.util.List<? extends com.quadario.chatlive.biz2.model.config.ClientConfModel.FriendTabBean.ItemsBean> tabs;
    private com.quadario.chatlive.biz2.model.discover.FriendUserListModel.Banner headerBanner;
    
    public MakeFriendsFragmentAdapter(@org.jetbrains.annotations.NotNull()
    androidx.fragment.app.FragmentManager fragmentManager, @org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.quadario.chatlive.biz2.model.config.ClientConfModel.FriendTabBean.ItemsBean> list, @org.jetbrains.annotations.NotNull()
    com.quadario.chatlive.biz2.model.discover.FriendUserListModel.Banner banner) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = list;
        this.headerBanner = banner;
    }
    
    @java.lang.Override()
    public int getCount() {
        List<? extends ClientConfModel.FriendTabBean.ItemsBean> tabs = this.tabs;
        Integer count = tabs == null ? null : tabs.size();
        // A null tab list gives a null count, so requireNonNull throws NullPointerException rather
        // than reporting zero pages; an empty list gives 0.
        return Objects.requireNonNull(count);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public androidx.fragment.app.Fragment getItem(int position) {
        List<? extends ClientConfModel.FriendTabBean.ItemsBean> tabs = this.tabs;
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet, so each page's fragment is built once and then reused.
        return FriendListFragment.newInstance(tabs == null ? null : tabs.get(position), headerBanner);
    }
    
    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public java.lang.CharSequence getPageTitle(int position) {
        List<? extends ClientConfModel.FriendTabBean.ItemsBean> tabs = this.tabs;
        String title = null;
        if (tabs != null) {
            ClientConfModel.FriendTabBean.ItemsBean bean = tabs.get(position);
            if (bean != null) {
                MultiLanguageModel name = bean.getName();
                if (name != null) {
                    // Tab title in the user's current language
                    title = name.getText(UserManager.getInstance().getSettings().getLanguage().getValue());
                }
            }
        }
        // Stays null when the list, the tab item or its name is missing, which leaves the tab
        // without a label.
        return title;
    }
}
