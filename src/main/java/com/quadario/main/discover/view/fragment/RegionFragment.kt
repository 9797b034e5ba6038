/*
 * Shows a tabbed pager of regions for the discover screen. initViews finds the views, wires the
 * tab and pager listeners, and then asks the activity-scoped HoneyChatViewModel for filter data.
 * When the filter model arrives, handleFilterModel puts an ALL entry first, builds
 * RegionFragmentAdapter from the region list, and only then creates one tab per entry, reading
 * each tab's title back from the adapter. The two listeners keep the tab strip and the pager on
 * the same index in both directions. A small id-to-view cache lasts as long as the fragment's
 * view.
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
import com.quadario.chatlive.biz2.model.discover.HoneyChatFilterModel
import com.quadario.chatlive.util.CountryUtil
import com.quadario.libuikit.BaseStatusFragment
import com.quadario.libuikit.layout.IStatusView
import com.quadario.libuikit.layout.rtlviewpager.RtlViewPager
import com.quadario.main.R
import com.quadario.main.discover.view.adapter.RegionFragmentAdapter
import com.quadario.main.discover.view.layout.HoneyChatFilterView
import com.quadario.main.discover.viewmodel.HoneyChatViewModel

class RegionFragment : BaseStatusFragment() {

    private var tabLayout: TabLayout? = null
    private var viewPager: RtlViewPager? = null

    private var honeyChatViewModel: HoneyChatViewModel? = null
    private var regionFragmentAdapter: RegionFragmentAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.zj_libmain_fragment_region
    }

    /**
     * Listeners are attached before loadFilterData, so they are already in place when the adapter
     * and tabs are added later.
     */
    override fun initViews(rootView: View?) {
        tabLayout = rootView?.findViewById(R.id.regionTableLayout)
        tabLayout?.setSelectedTabIndicator(0)
        viewPager = rootView?.findViewById(R.id.regionViewPager)
        initListener()
        loadFilterData()
    }

    fun initListener() {
        // Tab selection drives the custom title's isSelected flag, so the layout's selected
        // styling follows the current tab, and a reselect is handled like a select. The cast
        // requires the custom view set by initTitle to be a TextView.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    viewPager?.currentItem = it
                }
                val customView = tab?.customView
                if (customView != null) {
                    customView as TextView
                    customView.isSelected = true
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                if (customView != null) {
                    customView as TextView
                    customView.isSelected = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    viewPager?.currentItem = it
                }
                val customView = tab?.customView
                if (customView != null) {
                    customView as TextView
                    customView.isSelected = true
                }
            }

        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping the pager moves the tab strip to the same index, which closes the loop with
            // the tab listener.
            override fun onPageSelected(position: Int) {
                tabLayout?.setScrollPosition(position, 0f, true)
            }
        })
    }

    override fun initdata() {

    }

    private fun loadFilterData() {
        // The ViewModel is scoped to the hosting activity, so other fragments of that activity
        // share its filter data; the observer lives as long as this view, so a destroyed page's
        // observer does not take later filter data.
        honeyChatViewModel = ViewModelProviders.of(context as FragmentActivity).get(HoneyChatViewModel::class.java)
        honeyChatViewModel?.filterLiveData?.observe(viewLifecycleOwner, Observer { handleFilterModel(it) })
        honeyChatViewModel?.fetchFilterData()
    }

    private fun handleFilterModel(model: HoneyChatFilterModel?) {
        // The "ALL" tab always comes first, put there once: the shared model is handed again to
        // a re-created view
        if (model!!.data.mltab.firstOrNull() != HoneyChatFilterView.ALL_CODE) model.data.mltab.add(0, HoneyChatFilterView.ALL_CODE)
        regionFragmentAdapter = if (childFragmentManager != null && model != null) {
            model.data?.mltab?.let { RegionFragmentAdapter(childFragmentManager, it) }
        } else null
        // The adapter must be set before initTitle runs, because getTitleView reads each tab's
        // text from regionFragmentAdapter.getPageTitle.
        viewPager?.adapter = regionFragmentAdapter
        model?.data?.mltab?.let { initTitle(it) }
    }

    /**
     * One tab per entry is added first, and then each tab at index i gets its title view, so tab i
     * matches adapter page i.
     */
    fun initTitle(list: ArrayList<String>) {
        tabLayout?.removeAllTabs()
        for (i in 0 until  list.size){
            val tab = tabLayout?.newTab() ?: continue
            tabLayout?.addTab(tab)
        }

        for (i in 0 until  list.size){
            val tab = tabLayout?.getTabAt(i)
            tab?.customView = getTitleView(i)
        }
    }

    fun getTitleView(position: Int): View {
        val view = View.inflate(context as FragmentActivity, R.layout.zj_libmain_adapter_honey_chat_filter, null)
        val nameView = view.findViewById<TextView>(R.id.name)
        val name = regionFragmentAdapter?.getPageTitle(position)
        // A title equal to HoneyChatFilterView.ALL_CODE shows the literal text "ALL"; any other
        // title is treated as a country code and shown as CountryUtil's country name.
        nameView.text = if (HoneyChatFilterView.ALL_CODE == name) {
            "ALL"
        } else {
            CountryUtil.getCountryName(context,name.toString())
        }
        return view
    }

    override fun onErrorViewClicked() {

    }

    override fun createStatusView(): IStatusView? {
        return null
    }

    // Views looked up by id, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * A found view is stored under its id, but a miss is not cached, so later calls look it up
     * again.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: run {
            view?.findViewById<View>(id)?.also {viewCache[id] = it }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops views from a destroyed hierarchy being returned after the
        // view is recreated.
        clearCache()
    }

    fun clearCache() {
        viewCache.clear()
    }

    companion object {

        /**
         * Always gives the fragment an empty arguments Bundle.
         */
        fun newInstance(): RegionFragment? = RegionFragment().apply {
            arguments = Bundle()
        }
    }
}
