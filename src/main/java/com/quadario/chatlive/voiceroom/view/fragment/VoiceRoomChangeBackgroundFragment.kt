/*
 * Shows a horizontal list of voice-room backgrounds and lets the user switch the room's
 * background. onCreate gets the room view model from the host activity, and initViews then asks
 * this fragment's own list view model to load the items. setListData marks the item that matches
 * the room's current background before handing the data to the base list. The inner adapter draws
 * each item and, on a click, sends the chosen value to the room view model and moves the selection
 * mark locally.
 */
package com.quadario.chatlive.voiceroom.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.base.utils.ViewModelUtils
import com.quadario.chatlive.biz2.model.config.VoiceRoomBgModel
import com.quadario.chatlive.stream.R
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomChangeBgViewModel
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.BaseListFragment
import com.quadario.libuikit.layout.CommonStatusView
import com.quadario.libuikit.layout.IStatusView

class VoiceRoomChangeBackgroundFragment : BaseListFragment<VoiceRoomChangeBgViewModel, VoiceRoomBgModel>(){
    /**
     * Shared with the host activity, so this fragment reads and changes the same background state
     * as the room; it stays null until onCreate.
     */
    var voiceRoomViewModel: VoiceRoomViewModel? = null

    companion object {
        fun newInstance(): VoiceRoomChangeBackgroundFragment {
            val args = Bundle()
            val fragment = VoiceRoomChangeBackgroundFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity's room view model, built for the room of its "hostId" extra.
        voiceRoomViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel::class.java)
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
    }


    override fun setListData(data: VoiceRoomBgModel?) {
        // 标记当前房间正在使用的背景
        if (data != null) {
            for (bean in data.data.items) {
                // Compares each item with the room's current background value. For example, if
                // changeBg holds "b2", only the item whose val is "b2" is selected and every other
                // item is cleared. When data is null, the marking is skipped.
                bean.isSelected = bean.`val` == voiceRoomViewModel?.changeBg?.value?.value
            }
        }
        super.setListData(data)
    }

    override fun createViewModel(): VoiceRoomChangeBgViewModel {
        return ViewModelProviders.of(this).get(VoiceRoomChangeBgViewModel::class.java)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return VoiceRoomChangeBgAdapter()
    }

    override fun createRecyclerView(): RecyclerView {
        return mRootView.findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Lays the items out left to right, in a single row that is not reversed.
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun initdata() {
    }

    override fun createStatusView(): IStatusView {
        return CommonStatusView(context)
    }

    override fun getLayoutRes(): Int {
        return R.layout.pl_libstream_fragment_voiceroom_change_bg
    }


    /**
     * Declared inner so it can use the fragment as Glide's lifecycle owner and reach its
     * voiceRoomViewModel.
     */
    inner class VoiceRoomChangeBgAdapter : BaseQuickAdapter<VoiceRoomBgModel.DataBean.ItemsBean, BaseViewHolder>(R.layout.layout_item_voiceroom_change_bg) {
        override fun convert(holder: BaseViewHolder?, bean: VoiceRoomBgModel.DataBean.ItemsBean?) {
            holder?.let {
                //背景图
                val ivBg = it.getView<ImageView>(R.id.iv_bg)
                //选中标识
                val ivSelectedFlag = it.getView<ImageView>(R.id.iv_selected_flag)
                //加载背景图
                bean?.let {itemBean->
                    Glide.with(this@VoiceRoomChangeBackgroundFragment).load(itemBean.imgurl).centerCrop().into(ivBg)
                    //设置选中标识
                    ivSelectedFlag.visibility = if(itemBean.isSelected) View.VISIBLE else View.GONE
                }
                //设置背景切换监听
                ivBg.setOnClickListener {view->
                    onBackgroundClick(bean,this@VoiceRoomChangeBackgroundFragment,this,view)
                }
            }
        }

        //背景点击
        private fun onBackgroundClick(bean: VoiceRoomBgModel.DataBean.ItemsBean?, fragment: VoiceRoomChangeBackgroundFragment, adapter: VoiceRoomChangeBgAdapter,view:View) {
            bean?.let {
                // Tapping the background already in use does nothing, so there is no repeated
                // update or tracking event.
                if (it.isSelected) return // 已选中的不处理新的操作
                EventTracker.track("clickChangeBG")
                it.isSelected = true
                // The list is updated in place rather than reloaded.
                fragment.voiceRoomViewModel?.changeBg(it.`val`)
                for (bean in adapter.data) {
                    // Keeps exactly one item selected.
                    if (bean.`val` != it.`val`) bean.isSelected = false
                }
                // Redraws the whole list, because both the old and the new selection flags
                // changed.
                adapter.notifyDataSetChanged()
            }
        }
    }


}
