/*
 * One cell of the recommended-host grid: the host's avatar and nick, and the check mark shown
 * while the host is picked. A rebind with the "selected_change" payload only updates the mark.
 */
package com.quadario.main.main.view.adapter

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.biz2.model.live.RecommendMergeListModel.DataBean.ItemsBean.MlBean
import com.quadario.chatlive.image.ImageLoader2
import com.quadario.libres.GenderPlaceholders
import com.quadario.main.R

class MiChatRecommendAdapter(private val fragment: Fragment) :
    BaseQuickAdapter<MlBean, BaseViewHolder>(R.layout.zj_libmain_item_michat_recommend) {

    override fun convert(helper: BaseViewHolder, item: MlBean) {
        ImageLoader2.with(fragment).load(item.uinfo.avatar)
            .placeholder(GenderPlaceholders.getDefaultAvatar(item.uinfo.gender))
            .into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_nick, item.uinfo.nick)
        showSelected(helper, item)
    }

    override fun convert(helper: BaseViewHolder, item: MlBean, payloads: List<Any>) {
        if (payloads.contains("selected_change")) showSelected(helper, item) else convert(helper, item)
    }

    private fun showSelected(helper: BaseViewHolder, item: MlBean) {
        helper.getView<View>(R.id.iv_selected).visibility = if (item.uinfo.selected) View.VISIBLE else View.GONE
    }
}
