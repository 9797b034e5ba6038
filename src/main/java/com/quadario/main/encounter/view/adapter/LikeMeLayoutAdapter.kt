/*
 * Binds each user who liked the current user to a list cell: the avatar is loaded through Glide
 * with a gender-based placeholder and error image, a "+num" counter appears only on the last cell,
 * and the first cell gets a wider start margin. The owner sets the rendering mode and counter
 * through updateType. That call only stores the values, so cells bound afterwards use them and
 * existing cells change only when rebound.
 */
package com.quadario.main.encounter.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.biz2.model.encounter.UserListModel
import com.quadario.chatlive.image.glide.BlurTransformation
import com.quadario.chatlive.util.DensityUtil
import com.quadario.libres.GenderPlaceholders
import com.quadario.main.R

class LikeMeLayoutAdapter(context: Context) : BaseQuickAdapter<UserListModel.UserInListModel, BaseViewHolder>(R.layout.zj_libmain_adapter_layout_like_me) {

    /**
     * Selects the avatar style: 0 applies the transformations, and any other value loads the image
     * untransformed.
     */
    private var type = 0
    /**
     * The count shown as "+num" on the last cell. For example, 12 shows "+12".
     */
    private var num = 0
    private var context: Context? = context

    override fun convert(helper: BaseViewHolder?, item: UserListModel.UserInListModel?) {
        val likeMeLayoutAdapterAvatar = helper!!.getView<ImageView>(R.id.likeMeLayoutAdapterAvatar)
        val likeMeLayoutAdapterTxtNum = helper.getView<TextView>(R.id.likeMeLayoutAdapterTxtNum)
        val likeMeLayoutAdapterLayout = helper.getView<RelativeLayout>(R.id.likeMeLayoutAdapterLayout)
        context?.apply {
            // type 0 loads the avatar with two extra transformations
            if (type == 0) {
                Glide.with(this)
                    .load(item!!.avatar)
                    .transform(CenterCrop(), BlurTransformation(20))
                    .placeholder(GenderPlaceholders.getDefaultAvatar(item.gender))
                    .error(GenderPlaceholders.getDefaultAvatar(item.gender))
                    .into(likeMeLayoutAdapterAvatar)
            } else {
                Glide.with(this)
                    .load(item!!.avatar)
                    .placeholder(GenderPlaceholders.getDefaultAvatar(item.gender))
                    .error(GenderPlaceholders.getDefaultAvatar(item.gender))
                    .into(likeMeLayoutAdapterAvatar)
            }
        }
        val position: Int = helper.adapterPosition
        // only the last item shows the remaining count
        if (position == itemCount - 1) {
            likeMeLayoutAdapterTxtNum.visibility = View.VISIBLE
            likeMeLayoutAdapterTxtNum.text = "+$num"
        }else {
            // Hiding it explicitly matters because a recycled view that was last before may still
            // show its counter.
            likeMeLayoutAdapterTxtNum.visibility = View.GONE
        }
        // The cast throws ClassCastException unless this layout sits directly in the RecyclerView.
        val params: RecyclerView.LayoutParams = likeMeLayoutAdapterLayout.layoutParams as RecyclerView.LayoutParams
        // Both branches set the margin because views are recycled. A view first bound at position
        // 0 would otherwise keep 15dp when reused at position 3.
        if (position == 0) {
            params.marginStart = DensityUtil.dp2px(context, 15f)
        }else {
            params.marginStart = DensityUtil.dp2px(context, 5f)
        }
        likeMeLayoutAdapterLayout.layoutParams = params
    }

    /**
     * Only stores the values and sends no notify call, so cells already on screen keep their old
     * avatar style and count until they are rebound.
     */
    fun updateType(type: Int, num: Int) {
        this.type = type
        this.num = num
    }
}
