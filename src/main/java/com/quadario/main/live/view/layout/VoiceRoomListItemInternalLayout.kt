/*
 * Shows one voice room as a rounded card with a host photo, member count, country name, a tag in
 * the current language and a horizontal strip of member avatars. The init block inflates the
 * layout and sets up the strip with a decoration that reads the bound item. bindData must be
 * called to fill the views and to store the fragment that image loading uses. It also attaches the
 * click handler, which logs an event and opens the room. The inner adapter loads each avatar
 * through that stored fragment, so avatars load only after bindData.
 */
package com.quadario.main.live.view.layout

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel
import com.quadario.chatlive.account.UserManager
import com.quadario.chatlive.image.ImageLoader2
import com.quadario.chatlive.router.AppRouter
import com.quadario.chatlive.util.DensityUtil
import com.quadario.chatlive.util.CountryUtil
import com.quadario.libdd.EventTracker
import com.quadario.main.R

/**
 * 语音房间item布局
 */
class VoiceRoomListItemInternalLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private var mTvNum: TextView
    private var mTvArea: TextView
    private var mRecyclerView: RecyclerView
    private var mTvTag: TextView
    private var mLottie: LottieAnimationView
    private var mIvPhoto: ImageView
    /**
     * Stays null until bindData runs, and the avatar adapter reads it for every row.
     */
    private var mFragment: Fragment? = null
    /**
     * The item decoration reads this during layout, so it always reflects the last bound item.
     */
    private var mData: VoiceRoomListModel.DataBean.ItemsBean? = null

    init {
        radius = DensityUtil.dp2px(getContext(), 8f).toFloat()
        cardElevation = 0f
        View.inflate(context, R.layout.zj_libmain_layout_item_voice_room_internal, this)
        mIvPhoto = findViewById(R.id.iv_photo)
        mLottie = findViewById(R.id.lottie)
        mTvTag = findViewById(R.id.tv_tag)
        mRecyclerView = findViewById(R.id.recyclerView)
        mTvArea = findViewById(R.id.tv_area)
        mTvNum = findViewById(R.id.tv_num)
        // With reverseLayout set to true, the first avatar sits at the right end and later ones
        // extend leftward.
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // This is the number of children attached at the moment offsets are measured, not
                // the adapter's item count.
                val lastChildCount = parent.childCount
                mData?.let {
                    //子项数与头像数不一致时向左偏移，使头像重叠
                    if (lastChildCount != it.avatar_list.size) {
                        // These are raw pixels, not dp. For example, with 4 avatars and 3 children
                        // attached, this item is pulled 10 px left over its neighbour.
                        outRect.left = -10
                    }
                }
            }

        })
    }

    fun bindData(fragment: Fragment, item: VoiceRoomListModel.DataBean.ItemsBean?) {
        mFragment = fragment
        // Stored before the new adapter is attached, so the decoration compares against this
        // item's avatar_list.
        mData = item
        item?.let {

            ImageLoader2.with(fragment).load(it.avatar).applyDefaultOptions()
                .into(mIvPhoto)

            mTvNum.text = "${it.personnum}"
            val location = CountryUtil.getCountryName(context, it.ctcode)
            // A null or empty lookup falls back to the empty_location string, and otherwise the
            // lookup runs a second time for display.
            mTvArea.text = if (location.isNullOrEmpty()) {
                resources.getString(R.string.empty_location)
            } else {
                CountryUtil.getCountryName(
                    context, it.ctcode
                )
            }
            //获取所有标签并与房间标签做比较，获取当前语言的标签名
            mTvTag.text = UserManager.getInstance().getConfigManager().getClientConf().data.voiceTag.items
                ?.firstOrNull { tag ->
                    tag.value == it.tag
                }
                ?.name
                ?.getText(UserManager.getInstance().getSettings().getLanguage().value)
                ?: ""

            // The avatars are copied into a new list and a new adapter is built on every bind.
            val list = mutableListOf<String>()
            list.addAll(it.avatar_list)
            mRecyclerView.adapter = InternalMemberAdapter(list)

        }
        // The listener is set even when item is null, and a click then does nothing.
        this.setOnClickListener {
            item?.let { bean ->
                EventTracker.track(
                    "enterGroupChatRoom",
                    Pair<String, String>(
                        "fromSource",
                        "1"
                    )
                )
                // The "1" here matches the fromSource value that was just tracked.
                AppRouter.toVoiceRoom(bean.uid, "1")
            }
        }
    }

    /**
     * The class is declared inner so it can read mFragment from the enclosing card.
     */
    inner class InternalMemberAdapter(datas: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.layout_item_voiceroom_list_internal_member, datas
    ) {

        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.let {
                val view = helper.getView<ImageView>(R.id.iv_avatar)
                // No load happens without a fragment, and the ImageView is left as it was.
                if (mFragment != null) {
                    ImageLoader2.with(mFragment as Fragment).load(item).applyDefaultOptions()
                        .into(view)
                }
            }
        }
    }
}
