/*
 * Shows a dialog pinned to the bottom of the screen with two one-tap gifts for the friend whose id
 * is given. onCreate inflates the layout, positions the window, wires the click handlers, and then
 * observes sendGift results from an activity-scoped SendGiftViewModel. A click on a gift sends it
 * through the view model. The observed result then decides whether to dismiss with a toast or to
 * show the error and open a purchase page. The context must be a FragmentActivity, because it is
 * cast both for the view model lookup and as the LifecycleOwner.
 */
package com.quadario.chatlive.libvideocall.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quadario.chatlive.biz2.model.gift.SendGiftModel
import com.quadario.chatlive.libvideocall.R
import com.quadario.chatlive.router.AppRouter
import com.quadario.chatlive.util.ToastUtil
import com.quadario.libdd.EventTracker
import com.quadario.libgift.viewmodel.SendGiftViewModel

class LikeOtherDialog(context: Context, friendId: String) : Dialog(context, R.style.pl_libshare_BottomDialog), View.OnClickListener {
    /**
     * These are the gift ids passed to sendGift for the kiss button and the love button.
     */
    val KISS_GIFTID = "20004"
    val LOVE_GIFTID = "20067"
    var mContext:Context
    private lateinit var mIvClose:ImageView
    private lateinit var mBtnLove:View
    private lateinit var mBtnKiss:View
    private lateinit var mSendGiftViewModel:SendGiftViewModel
    private var giftResultObserver: Observer<SendGiftModel>? = null
    var mFriendId:String

    init {
        // The stored context is used for inflating the layout, looking up the view model, and
        // showing toasts.
        this.mContext=context
        this.mFriendId = friendId
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_dialog_like_other, null)
        setContentView(view)

        // Touching outside does not close the dialog. It closes only through the close button or a
        // successful send.
        setCanceledOnTouchOutside(false)
        setWindowLocation()
        initView(view)

        // This runs in onCreate so the lateinit mSendGiftViewModel is set before any click can
        // reach onClick.
        createViewModel()
    }

    private fun createViewModel(){
        mSendGiftViewModel =ViewModelProviders.of(mContext as FragmentActivity).get(SendGiftViewModel::class.java)
        // The observer is tied to the activity's lifecycle, and onStop removes it when the dialog
        // closes, so a dialog opened again is the only one to act on a result. It assumes a
        // non-null result.
        giftResultObserver = Observer<SendGiftModel>{
            val errCode = it!!.errCode
            // On errCode 0 the dialog logs the event with the result's tag, shows a toast, and
            // dismisses. On any other code it shows errMsg, and some codes also open a page:
            // 1001001 opens membership, 1001004 opens coin purchase, and 106002 opens recharge.
            // Any other code only shows the message.
            if (errCode == 0) {
                EventTracker.track("GiftGiveSucceed", Pair<String, String>("gifttYpeID", it.tag))
                ToastUtil.show(mContext, R.string.send_success)
                dismiss()
            } else {
                ToastUtil.show(mContext, it.errMsg)

                if (SendGiftViewModel.NOT_ENOUGH_COINS == errCode || 1001001 == errCode) {
                    if (1001001 == errCode) {
                        AppRouter.openMembershipPage(0, "7")
                    } else {
                        AppRouter.openCoinPurchasePage(2, "7")
                    }
                } else if (106002 == errCode) {
                    AppRouter.openRechargePage("2")
                }
            }
        }
        mSendGiftViewModel.sendGiftResult.observe(mContext as LifecycleOwner, giftResultObserver!!)
    }

    override fun onStop() {
        super.onStop()
        giftResultObserver?.let { mSendGiftViewModel.sendGiftResult.removeObserver(it) }
    }

    private fun initView(view: View){
        mIvClose=view.findViewById<ImageView>(R.id.iv_close)
        mBtnLove=view.findViewById(R.id.iv_bg_love)
        mBtnKiss=view.findViewById(R.id.iv_bg_kiss)

        mIvClose.setOnClickListener(this)
        mBtnKiss.setOnClickListener(this)
        mBtnLove.setOnClickListener(this)
    }

    private fun setWindowLocation(){
        // window is not null once setContentView has run. Zero decor padding together with
        // MATCH_PARENT width makes the dialog span the full screen width.
        val dialogWindow = window
        dialogWindow!!.decorView.setPadding(0, 0, 0, 0)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iv_close) {
            EventTracker.track("ClickCloseGiftpup")
            dismiss()
        } else if (id == R.id.iv_bg_kiss) {
            // The two sends differ only in the gift id and in the last argument, which is "2" for
            // kiss and "1" for love.
            mSendGiftViewModel.sendGift("michat", "", KISS_GIFTID,"1", mFriendId, "2")

        } else if (id == R.id.iv_bg_love) {
            mSendGiftViewModel.sendGift("michat", "", LOVE_GIFTID,"1", mFriendId, "1")

        }
    }
}
