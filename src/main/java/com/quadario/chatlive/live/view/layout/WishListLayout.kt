/*
 * Shows a room's gift wishes as a horizontal carousel that snaps to one item at a time and moves
 * on by itself. updateData copies the incoming wishes into the list the adapter reads, refreshes
 * it, and restarts a main-thread handler loop that scrolls one item every 4 seconds. Touching the
 * view pauses the loop, and lifting the finger resumes it. With two or more wishes the adapter
 * reports a near-endless item count and maps positions back with modulo, so forward scrolling
 * wraps around. Tapping any item opens a wish-list dialog for the current room id.
 */
package com.quadario.chatlive.live.view.layout

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.quadario.chatlive.base.view.activity.BaseLiveStreamActivity
import com.quadario.chatlive.biz2.model.im.pk.RoomTempActionInfo
import com.quadario.chatlive.image.ImageLoader2
import com.quadario.chatlive.stream.R
import com.quadario.chatlive.stream.view.activity.StreamActivity
import com.quadario.chatlive.account.UserManager
import com.quadario.libuikit.dialog.core.DialogHelper

class WishListLayout @JvmOverloads constructor(context: Context,attrs: AttributeSet?=null,defStyle: Int=0) : FrameLayout(context,attrs,defStyle){
    // Advances to the next wish every 4 seconds while more than one is shown
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // With zero or one wish the message is not rescheduled, so the loop ends here.
            if(mutableList.size <= 1 )return
            // The target is the first visible position plus one, so it keeps growing. For example,
            // 5 becomes 6, and onBindViewHolder shows data[6 % size].
            recyclerView.smoothScrollToPosition((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1)
            // The handler reschedules itself, so one start keeps the loop running until stopLoop
            // removes the pending messages.
            sendEmptyMessageDelayed(0, 4000)
        }
    }

    var roomid = ""

    lateinit var  recyclerView : RecyclerView
    /**
     * The adapter is given this same list object. updateData only changes it in place, so the
     * adapter sees every update without being handed a new list.
     */
    var mutableList: MutableList<RoomTempActionInfo.GiftWish.GiftWishItemBean> = java.util.ArrayList<RoomTempActionInfo.GiftWish.GiftWishItemBean>()
    var mAdapter : WishAdapter

    init {
        View.inflate(context,R.layout.layout_wishlist,this)
        recyclerView = findViewById(R.id.recyclerview)
        recyclerView.layoutManager = ScrollSpeedLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Snapping lands each auto-scroll and fling on a single whole item.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        mAdapter = WishAdapter(mutableList)
        mAdapter.setOnItemClickListener {
            // The cast requires the host context to be a BaseLiveStreamActivity. The second
            // argument tells the dialog whether the host is a StreamActivity.
            DialogHelper.create(context, WishListDialogRender(context as BaseLiveStreamActivity,context is StreamActivity,roomid)).show()
        }
        recyclerView.adapter = mAdapter
        roomid = ""
    }

    /**
     * Every touch passes through here before the children see it. Pressing down pauses auto-scroll
     * so it does not fight a drag, and up, cancel or outside start it again.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                stopLoop()
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP , MotionEvent.ACTION_OUTSIDE ->{
                startLoop()
            }

        }
        return super.dispatchTouchEvent(ev)
    }

    fun updateData(wishItems : MutableList<RoomTempActionInfo.GiftWish.GiftWishItemBean> , roomid: String){
        this.roomid = roomid
        // An empty update hides the view. Otherwise the current visibility is left unchanged.
        visibility = if (wishItems.size == 0) View.GONE else visibility
        if(mutableList.size == 0){
            mutableList.clear()
            mutableList.addAll(wishItems)
        } else if(wishItems.size == 0){
            mutableList.clear()
        }else {
            // When the sizes match, items are replaced one by one. Otherwise the list is cleared
            // and refilled. In every branch the list ends up equal to wishItems.
            if(mutableList.size == wishItems.size){
                for (i in 0 .. mutableList.size -1 ){
                    mutableList[i] = wishItems[i]
                }
            }else{
                mutableList.clear()
                mutableList.addAll(wishItems)
            }
        }
        mAdapter.notifyDataSetChanged()
        // Clearing first drops any pending tick, so the 4-second delay restarts from this update.
        stopLoop()
        if(mutableList.size >1)startLoop()
    }

    private fun stopLoop() {
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun startLoop() {
        mHandler.sendEmptyMessageDelayed(0, 4000)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }


    inner class WishAdapter(datas: MutableList<RoomTempActionInfo.GiftWish.GiftWishItemBean>): RecyclerView.Adapter<WishAdapter.MyViewHolder>(){

        /**
         * This must be set before any item is tapped; init sets it.
         */
        lateinit var itemClickListener : (position: Int) -> Unit

        fun setOnItemClickListener(onItemClickListener : (position: Int) -> Unit){
            this.itemClickListener = onItemClickListener
        }

        var data = datas

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            var mItemView : View = itemView
            var ivGift : ImageView = itemView.findViewById(R.id.iv_gift)
            var tvWishNum : TextView? = itemView.findViewById(R.id.tv_wish_num)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_wishlist, parent, false)
            return MyViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Positions can reach Int.MAX_VALUE, so modulo maps them back to a wish. For example,
            // with 3 wishes, position 7 shows data[1].
            val giftWishItemBean = data[position % data.size]
            // The listener receives the raw adapter position, not the wrapped index.
            holder.mItemView.setOnClickListener { itemClickListener.invoke(position) }
            giftWishItemBean?.let {
                // The icon is loaded only when the gift catalogue has a gift for this giftid.
                UserManager.getInstance().getGiftManager().getGift(it.giftid)?.apply {
                    ImageLoader2.with(this@WishListLayout.context).load(this.icon).applyDefaultOptions().into(holder.ivGift)
                }
                // The text shows progress, for example "2 / 5".
                holder.tvWishNum?.setText("${it.current} / ${it.number}")
            }
        }

        // With more than one item the count is effectively endless so the list can loop
        override fun getItemCount(): Int {
            return if(data.size == 0 || data.size == 1)data.size else Int.MAX_VALUE
        }

    }


    /**
     * This layout manager changes only the speed of smooth scrolls.
     */
    class ScrollSpeedLinearLayoutManager(private val contxt: Context,orientation: Int,reverseLayout : Boolean) : LinearLayoutManager(contxt, orientation, reverseLayout) {
        private var mMillisecondsPerInch = 0.5f * contxt.resources.displayMetrics.density

        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                // Direction comes from the manager, so the scroller knows which way to move.
                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? { return this@ScrollSpeedLinearLayoutManager.computeScrollVectorForPosition(targetPosition) }

                // When both densities are equal the result is 0.5 ms per pixel. For example, at
                // density 3 it gives 1.5 / 3.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float { return mMillisecondsPerInch / displayMetrics.density }
            }
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }
}
