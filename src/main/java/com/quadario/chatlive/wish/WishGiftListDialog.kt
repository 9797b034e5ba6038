/*
 * Shows a bottom dialog where the user picks either a gift (type 0) or a gift count (any other
 * type) for a wish. onCreate sizes the window, sets up one of two lists according to type,
 * attaches click handlers and then fills that list. Gifts arrive later from GiftListViewModel,
 * while counts come from the fixed GIFT_NUM_LIST. Tapping an item stores the choice in
 * curSelectGiftItem or curSelectGiftNum and highlights it through the adapter's updateStatus. Save
 * passes the stored choice to OnSelectListener and closes the dialog; if no listener was set, the
 * dialog still closes and the choice is dropped.
 */
package com.quadario.chatlive.wish

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadario.chatlive.biz2.model.gift.GiftModel
import com.quadario.chatlive.stream.R
import com.quadario.chatlive.util.ScreenUtil
import com.quadario.chatlive.util.ToastUtil
import com.quadario.chatlive.wish.adapter.WishGiftListAdapter
import com.quadario.chatlive.wish.adapter.WishGiftNumListAdapter
import com.quadario.libgift.viewmodel.GiftListViewModel

/**
 * For type 0 the context must be a FragmentActivity, because initData casts it to one; giftIds
 * holds ids of gifts already chosen, and null or empty means none.
 */
class WishGiftListDialog(private val context: Context, private val hostId: String, private val type: Int, private val giftIds: ArrayList<String>?) : Dialog(context, R.style.GuardActivityDialogStyle), View.OnClickListener {

    private var titleText: TextView? = null
    private var cancelText: TextView? = null
    private var saveText: TextView? = null
    private var giftRecyclerView: RecyclerView? = null
    private var giftNumRecyclerView: RecyclerView? = null
    private var giftListViewModel: GiftListViewModel? = null
    /** The gift list observer, bound to the activity, so onStop removes it when the dialog goes. */
    private var giftListObserver: Observer<GiftModel>? = null
    private var giftListAdapter: WishGiftListAdapter? = null
    /**
     * This is the same list the adapter shows, so the click handler can index it by adapter
     * position.
     */
    private var giftItems: List<GiftModel.DataBean.ItemsBean>? = null
    private var giftNumListAdapter: WishGiftNumListAdapter? = null
    private var onSelectListener: OnSelectListener? = null
    /**
     * It stays null until gift data arrives or an item is tapped, or when the gift list is empty,
     * and Save does nothing in gift mode while it is null.
     */
    private var curSelectGiftItem: GiftModel.DataBean.ItemsBean? = null
    /**
     * The default equals GIFT_NUM_LIST[0], which initData highlights, so saving without a tap
     * returns "1314".
     */
    private var curSelectGiftNum = "1314"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(context).inflate(R.layout.pl_stream_dialog_wish_gift_list, null))
        setWindowLocation()
        initView()
        initListener()
        initData()
    }

    fun setWindowLocation() {
        val window = window
        if (window == null) {
            return
        }
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Integer division runs before the multiplication, e.g. 1000 / 3 * 2 = 333 * 2 = 666
        // pixels.
        layoutParams.height = ScreenUtil.getScreenHeight(context) / 3 * 2
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.PKActivityDialogStyleAnimation)
    }

    fun initView() {
        titleText = this.findViewById<View>(R.id.wishGiftListTitleTxt) as TextView?
        cancelText = this.findViewById<View>(R.id.wishGiftListCancelTxt) as TextView?
        saveText = this.findViewById<View>(R.id.wishGiftListSaveTxt) as TextView?
        giftRecyclerView = this.findViewById<View>(R.id.wishGiftListGiftRecyclerView) as RecyclerView?
        giftNumRecyclerView = this.findViewById<View>(R.id.wishGiftListGiftNumRecyclerView) as RecyclerView?
        if (type == 0) {
            // Type 0 uses a four-column gift grid and any other value uses the count list; only
            // that list's adapter is created, so the other adapter field stays null.
            giftRecyclerView?.visibility = View.VISIBLE
            giftNumRecyclerView?.visibility = View.GONE
            val layoutManager = GridLayoutManager(context, 4)
            giftRecyclerView?.layoutManager = layoutManager
            giftListAdapter = WishGiftListAdapter(context)
            giftRecyclerView?.adapter = giftListAdapter
        } else {
            giftRecyclerView?.visibility = View.GONE
            giftNumRecyclerView?.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(context)
            giftNumRecyclerView?.layoutManager = layoutManager
            giftNumListAdapter = WishGiftNumListAdapter(context)
            giftNumRecyclerView?.adapter = giftNumListAdapter
        }
    }

    fun initListener() {
        cancelText?.setOnClickListener(this)
        saveText?.setOnClickListener(this)
        // Only the adapter created in initView is non-null, so the safe call registers exactly one
        // of these two item handlers.
        giftListAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // If a tap comes before the data arrives, giftItems is null and the selection
                // becomes null.
                curSelectGiftItem = giftItems?.get(position)
                giftListAdapter?.updateStatus(position)
            }
        })

        giftNumListAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The count adapter was filled from GIFT_NUM_LIST in order, so the position maps
                // straight to the array index.
                curSelectGiftNum = GIFT_NUM_LIST[position]
                giftNumListAdapter?.updateStatus(position)
            }
        })
    }

    fun initData() {
        if (type == 0) {
            // The ViewModel is scoped to the activity, not to this dialog.
            giftListViewModel = ViewModelProviders.of(context as FragmentActivity).get(GiftListViewModel::class.java)
            giftListViewModel?.loadGiftList("live", hostId)
            // Responses with a non-zero errCode are ignored, so the grid stays empty and nothing
            // is selected.
            giftListViewModel?.giftListData?.observeEvent(context as FragmentActivity, Observer<GiftModel> { giftModel ->
                if (giftModel.errCode == 0) {
                    //将选中的礼物items中的isChecked设为true
                    giftItems = giftModel.data.items
                    // items and items2 point to the same list, so flags written through items also
                    // show in items2.
                    val items = giftModel.data.items
                    val items2 = giftModel.data.items
                    if (giftIds != null && giftIds.size > 0) {
                        for (i in giftIds.indices) {
                            // Every gift whose id appears in giftIds is flagged; duplicate ids
                            // just set the same flag again.
                            for (j in items.indices) {
                                if (giftIds[i] == items[j].id) {
                                    items[j].isChecked = true
                                }
                            }
                        }
                    } else {
                        curSelectGiftItem = giftModel.data.items.firstOrNull()
                    }
                    giftListAdapter?.b(items2)
                    // This picks the first gift that is not already taken as the default
                    // highlight.
                    if (giftIds != null) {
                        if (1 == giftIds.size) {
                            // With one taken id, gift 1 is chosen when gift 0 is taken and gift 0
                            // otherwise; e.g. giftIds = [items[0].id] selects index 1.
                            if (items2.size > 1 && items2[0].isChecked) {
                                curSelectGiftItem = items2[1]
                                giftListAdapter?.updateStatus(1)
                            } else {
                                curSelectGiftItem = items2.firstOrNull()
                                giftListAdapter?.updateStatus(0)
                            }
                        } else if (2 == giftIds.size) {
                            // With two taken ids, the first untaken index among 0 and 1 is chosen,
                            // otherwise index 2; e.g. if gifts 0 and 1 are both taken, index 2 is
                            // chosen, and a list with two or fewer items falls back to 0.
                            if (items2.size > 0 && !items2[0].isChecked) {
                                curSelectGiftItem = items2[0]
                                giftListAdapter?.updateStatus(0)
                            } else if (items2.size > 1 && items2[0].isChecked && !items2[1].isChecked) {
                                curSelectGiftItem = items2[1]
                                giftListAdapter?.updateStatus(1)
                            } else if (items2.size > 2) {
                                curSelectGiftItem = items2[2]
                                giftListAdapter?.updateStatus(2)
                            } else {
                                curSelectGiftItem = items2.firstOrNull()
                                giftListAdapter?.updateStatus(0)
                            }
                        } else {
                            // The highlighted first gift is the selection too, so Save answers
                            // for it (refused with a toast if it is already taken).
                            curSelectGiftItem = items2.firstOrNull()
                            giftListAdapter?.updateStatus(0)
                        }
                    } else {
                        giftListAdapter?.updateStatus(0)
                    }
                }
            }.also { giftListObserver = it })
        } else {
            // Highlighting index 0 keeps the view in step with the default curSelectGiftNum.
            giftNumListAdapter?.b(GIFT_NUM_LIST.toList())
            giftNumListAdapter?.updateStatus(0)
        }
    }

    override fun onStop() {
        super.onStop()
        giftListObserver?.let { giftListViewModel?.giftListData?.removeObserver(it) }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.wishGiftListCancelTxt) {
            dismiss()
        } else if (v?.id == R.id.wishGiftListSaveTxt) {
            if (type == 0) {
                if (curSelectGiftItem != null) {
                    // A gift that is already in giftIds cannot be added again, so a toast is shown
                    // and the dialog stays open.
                    if (curSelectGiftItem!!.isChecked) {
                        val msg = context.resources.getString(R.string.wish_add_gift_error_tips)
                        ToastUtil.show(context, msg)
                    } else {
                        onSelectListener?.OnSelectGiftClick(curSelectGiftItem!!)
                        this@WishGiftListDialog.dismiss()
                    }
                }
            } else {
                // Count mode always has a value to send, because curSelectGiftNum starts with a
                // default.
                onSelectListener?.onSelectGfitNumCkick(curSelectGiftNum)
                this@WishGiftListDialog.dismiss()
            }
        }
    }

    /**
     * Exactly one of these callbacks runs, depending on type, just before the dialog closes.
     */
    interface OnSelectListener {

        fun OnSelectGiftClick(giftId: GiftModel.DataBean.ItemsBean)

        fun onSelectGfitNumCkick(num: String)
    }

    fun setOnSelectListener(mOnSelectListener: OnSelectListener) {
        this@WishGiftListDialog.onSelectListener = mOnSelectListener
    }

    companion object {

        /**
         * The order matters: click positions index into this array, and element 0 must match the
         * default of curSelectGiftNum.
         */
        val GIFT_NUM_LIST = arrayOf("1314", "520", "188", "66", "30", "10", "1")
    }
}
