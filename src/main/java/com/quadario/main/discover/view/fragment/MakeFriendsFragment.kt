/*
 * Shows a tabbed friend-discovery screen, with a TabLayout and an RtlViewPager kept in step by
 * listeners. initViews finds both views, wires the listeners, then initData subscribes to the
 * activity-scoped view model's friend list and asks it to load. When data arrives, an "all" entry
 * is put at the front of the configured friend tabs. An adapter is built from those tabs plus the
 * model's banner, and a custom header view is created for each tab. The adapter must be assigned
 * before initTitle runs, because titleView reads each header's text from the adapter's page
 * titles.
 */
package com.quadario.main.discover.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quadario.chatlive.biz2.model.MultiLanguageModel
import com.quadario.chatlive.biz2.model.config.ClientConfModel
import com.quadario.chatlive.biz2.model.discover.FriendUserListModel
import com.quadario.chatlive.account.UserManager
import com.quadario.libuikit.BaseStatusFragment
import com.quadario.libuikit.layout.IStatusView
import com.quadario.libuikit.layout.rtlviewpager.RtlViewPager
import com.quadario.main.R
import com.quadario.main.discover.view.adapter.MakeFriendsFragmentAdapter
import com.quadario.main.discover.view.layout.FriendFilterView
import com.quadario.main.discover.viewmodel.FriendListViewModel

class MakeFriendsFragment: BaseStatusFragment() {
    private var tabLayout: TabLayout? = null
    private var viewPager: RtlViewPager? = null
    /**
     * Stays null until friend data arrives, and also stays null if any required piece is missing;
     * titleView then gets a null page title.
     */
    private var makeFriendsFragmentAdapter: MakeFriendsFragmentAdapter? = null
    private var friendListViewModel: FriendListViewModel? = null

    companion object{
        /**
         * The bundle is empty; it only makes arguments non-null.
         */
        fun newInstance(): MakeFriendsFragment? {
            val fragment = MakeFriendsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.zj_libmain_fragment_make_friends

    override fun initViews(rootView: View?) {
        tabLayout =
            rootView?.findViewById(R.id.makeFriendsTabLayout)
        // Passing 0 clears the indicator drawable, so selection is shown only by the custom title
        // view's selected state.
        tabLayout?.setSelectedTabIndicator(0)
        viewPager =
            rootView?.findViewById(R.id.makeFriendsViewPager)
        initListener()
        initData()
    }

    fun initListener() {
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselection repeats the selection handling so the page and the highlighted header
            // stay in sync.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.let {
                    viewPager?.setCurrentItem(it.position)
                }
                tab?.customView?.let {
                    val mTextView = it as TextView
                    mTextView.isSelected = true
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let {
                    val mTextView = it as TextView
                    mTextView.isSelected = false
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    viewPager?.setCurrentItem(it.position)
                }
                tab?.customView?.let {
                    val mTextView = it as TextView
                    mTextView.isSelected = true
                }
            }
        })

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Moves the tab strip to the swiped page and updates which header is shown as
            // selected.
            override fun onPageSelected(position: Int) {
                tabLayout?.let {
                    it.setScrollPosition(position, 0f, true)
                }
            }
        })
    }

    private fun initData() {
        // Scoped to the host activity, so the cast needs the fragment attached to a
        // FragmentActivity, and the activity's other fragments share this instance.
        friendListViewModel =
            ViewModelProviders.of(context as FragmentActivity).get(FriendListViewModel::class.java)
        friendListViewModel?.friendUserListData?.observe(viewLifecycleOwner,
            object : Observer<Any> {
                // Each emission rebuilds the adapter and calls initTitle again; the observer lives
                // as long as this view, not the activity.
                override fun onChanged(t: Any?) {
                    handleFriendUserList(t as FriendUserListModel?)
                }

                fun handleFriendUserList(
                    model:
                    FriendUserListModel?
                ) {
                    var clientData = UserManager.getInstance().getConfigManager().getClientConf()
                    val friendTabBean = clientData.data.friendTabBean
                    // A fresh MultiLanguageModel on which only the English name is set.
                    val name = MultiLanguageModel()
                    // The leading "all" tab is prepended to the configured tabs
                    val allItem = ClientConfModel.FriendTabBean.ItemsBean().apply {
                        this.name = name
                        this.name.en = FriendFilterView.TAB_ALL_NAME
                        type = ClientConfModel.FriendTabBean.ItemsBean.TYPE_ALL
                    }
                    if (friendTabBean.items == null) {
                        friendTabBean.items = ArrayList()
                    }
                    // Index 0 puts "all" first, so config tabs [A, B] become [all, A, B], and page
                    // i maps to tab i; once, as the config's list is kept across loads.
                    if (friendTabBean.items.firstOrNull()?.type != allItem.type) friendTabBean?.items?.add(0, allItem)
                    // The adapter is built only when the child fragment manager, the tab list and
                    // the banner are all present; otherwise the pager gets a null adapter.
                    makeFriendsFragmentAdapter = if (childFragmentManager == null || friendTabBean == null || friendTabBean.items == null || model == null || model.data == null || model.data.banner == null) null else MakeFriendsFragmentAdapter(
                        childFragmentManager,
                        friendTabBean.items,
                        model.data.banner
                    )
                    viewPager?.adapter = makeFriendsFragmentAdapter
                    initTitle(friendTabBean.items)
                }
            })
        friendListViewModel?.loadFriendList()
    }

    /**
     * Tabs are built in two passes: one empty tab per item, then a custom header set by index, so
     * a tab's position matches the adapter's page index.
     */
    fun initTitle(lists: List<ClientConfModel.FriendTabBean.ItemsBean>) {
        tabLayout?.removeAllTabs()
        lists.forEach {
            tabLayout?.newTab()?.let {
                tabLayout?.addTab(it)
            }
        }
        lists.forEachIndexed { index, itemsBean ->
            tabLayout?.getTabAt(index)?.customView =
                titleView(index)
        }
    }

    /**
     * Inflated with no parent, so the returned view is the layout root and the title TextView is
     * looked up inside it.
     */
    fun titleView(position: Int): View {
        val view = View.inflate(context as FragmentActivity,
            R.layout.zj_libmain_adapter_honey_chat_filter,
            null
        )
        val mTextView= view.findViewById<TextView>(R.id.name);
        mTextView.text = makeFriendsFragmentAdapter?.getPageTitle(position)
        return view
    }

    /**
     * No loading happens here; it starts from initData, which initViews calls.
     */
    override fun initdata() {

    }

    override fun onErrorViewClicked() {

    }

    /**
     * Returning null supplies no status view for this screen.
     */
    override fun createStatusView(): IStatusView? {
        return null
    }

}
