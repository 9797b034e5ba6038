/*
 * Shows a centered dialog with another user's profile (avatar, nickname, age, country) next to the
 * signed-in user's avatar, plus buttons that start a voice or video call to that user through
 * CallManager. onCreate inflates the layout, sizes the window, binds the views and attaches the
 * click listener. Afterwards initData must store the target UserInfo, and then updateData fills
 * the bound views from it. All clicks go through onClick, which either dismisses the dialog or
 * passes the stored user's fields to CallManager.startCall. The owner context must be a
 * FragmentActivity, because updateData casts it for image loading and string lookup.
 */
package com.quadario.main.discover.view.layout

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.quadario.chatlive.account.UserManager
import com.quadario.chatlive.biz2.model.login.UserInfo
import com.quadario.chatlive.image.glide.BlurTransformation
import com.quadario.chatlive.image.glide.CornerTransformation
import com.quadario.chatlive.util.DensityUtil
import com.quadario.chatlive.videocall.CallManager
import com.quadario.libres.GenderPlaceholders
import com.quadario.main.R
import com.quadario.main.discover.viewmodel.RecommendHoneyChatViewModel
import com.makeramen.roundedimageview.RoundedImageView

class RecommendHoneyChatHostDialog(private val ownerContext: Context) : Dialog(ownerContext, R.style.commenDialogStyle), View.OnClickListener{

    private var closeImg:ImageView? = null

    private var selfAvatar:RoundedImageView? = null
    private var nickTxt:TextView? = null
    private var genderTxt:TextView? = null
    private var locationTxt:TextView? = null
    private var signTxt:TextView? = null

    private var voiceBtnLayout:LinearLayout? = null
    private var voicePriceTxt:TextView? = null

    private var videoBtnLayout:LinearLayout? = null
    private var videoPriceTxt:TextView? = null

    private var otherAvatar:RoundedImageView? = null

    private var recommendViewModel: RecommendHoneyChatViewModel?=null
    /**
     * Written only by initData and read by updateData and onClick, which both throw if it is still
     * null.
     */
    private var userInfo: UserInfo?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, so the window size is set by setWindowLocation
        // rather than by the layout root.
        val view = LayoutInflater.from(ownerContext).inflate(R.layout.pl_libmain_recommend_chat_host_dialog,null)
        setContentView(view)
        // setContentView must run before initView, because findViewById only finds views once the
        // content is set.
        setWindowLocation()
        initView()
        initListener()
    }

    fun setWindowLocation(){
        val win = window?:return
        win.decorView.setPadding(0,0,0,0)
        // Worked width: on a screen 1080 pixels wide the width becomes 864 pixels, and toInt
        // truncates any fraction.
        val lp = win.attributes

        // Dialog takes 80% of the screen width
        lp?.width = (DensityUtil.getScreenWidth(ownerContext)*(0.8)).toInt()

        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        // Assigning the attributes back to the window is what applies the new width, height and
        // gravity.
        win.attributes = lp
    }

    fun initView(){
        closeImg = findViewById(R.id.recommendHoneyChatHostDialogClose)
        selfAvatar = findViewById(R.id.recommendHoneyChatHostDialogContentSelfAvatar)
        nickTxt = findViewById(R.id.recommendHoneyChatHostDialogContentNick)
        genderTxt = findViewById(R.id.recommendHoneyChatHostDialogContentGender)
        locationTxt = findViewById(R.id.recommendHoneyChatHostDialogContentLocation)
        signTxt = findViewById(R.id.recommendHoneyChatHostDialogContentSign)
        voiceBtnLayout = findViewById(R.id.recommendHoneyChatHostDialogVoiceLayout)
        voicePriceTxt = findViewById(R.id.recommendHoneyChatHostDialogVoicePrice)
        videoBtnLayout = findViewById(R.id.recommendHoneyChatHostDialogVideoLayout)
        videoPriceTxt = findViewById(R.id.recommendHoneyChatHostDialogVideoPrice)
        otherAvatar = findViewById(R.id.recommendHoneyChatHostDialogContentOtherAvatar)
    }

    fun initListener(){
        // Each !! throws if its id was missing from the layout. All three views share this dialog
        // as listener and are told apart by id in onClick.
        closeImg!!.setOnClickListener(this)
        voiceBtnLayout!!.setOnClickListener(this)
        videoBtnLayout!!.setOnClickListener(this)
    }

    /**
     * Only stores the user and does not refresh any view, so updateData must be called after it.
     */
    fun initData(miUserInfo: UserInfo){
        this.userInfo = miUserInfo
    }

    fun updateData(){
        // Throws unless the signed-in user's info is loaded, the views are bound and initData has
        // already run.
        val selfUserInfo = UserManager.getInstance().getUserInfoLiveData()!!.value
        Glide.with(ownerContext as FragmentActivity)
                .load(selfUserInfo!!.avatar)
                .placeholder(GenderPlaceholders.getDefaultAvatar(selfUserInfo.gender))
                .error(GenderPlaceholders.getDefaultAvatar(selfUserInfo.gender))
                .into(selfAvatar!!)

        // The other user's avatar gets extra transformations, including CornerTransformation(5),
        // which the signed-in user's avatar does not.
        Glide.with(ownerContext as FragmentActivity)
                .load(userInfo!!.avatar)
                .placeholder(GenderPlaceholders.getDefaultAvatar(userInfo!!.gender))
                .error(GenderPlaceholders.getDefaultAvatar(userInfo!!.gender))
                .transform(CenterCrop(), BlurTransformation(20), CornerTransformation(5))

                .into(otherAvatar!!)

        nickTxt!!.text = userInfo!!.nick

        // A gender of "2" (female, as the gender picker reports it) picks the female badge, and any
        // other value, including null or empty, picks the male one.
        if("2" == userInfo!!.gender){
            genderTxt!!.setBackgroundResource(R.drawable.list_female)
        }else{
            genderTxt!!.setBackgroundResource(R.drawable.list_male)
        }
        // Concatenating with an empty string turns the age into text, so an age of 23 shows "23".
        genderTxt!!.text = "" + userInfo!!.age

        locationTxt!!.text = userInfo!!.country

        signTxt!!.text = (ownerContext as FragmentActivity).resources.getString(R.string.recommend_honey_chat_dialog_ins,""+userInfo!!.age)

        // Both button labels show fixed string resources, not values taken from userInfo.
        voicePriceTxt!!.text = (ownerContext as FragmentActivity).resources.getString(R.string.voice_chat)

        videoPriceTxt!!.text = (ownerContext as FragmentActivity).resources.getString(R.string.video_chat)
    }

    override fun onClick(view: View?) {
        // A null view throws here.
        when(view!!.id){
            R.id.recommendHoneyChatHostDialogClose -> {
                dismiss()
            }

            // call type 1: voice call
            R.id.recommendHoneyChatHostDialogVoiceLayout -> {
                // The voice and video branches differ only in the first argument. The dialog stays
                // open after a call starts, because only the close view dismisses it.
                CallManager.getInstance().startCall(1,userInfo!!.uid,userInfo!!.nick,userInfo!!.avatar,userInfo!!.gender,true,"1", userInfo!!.video)
            }

            // call type 2: video call
            R.id.recommendHoneyChatHostDialogVideoLayout -> {
                CallManager.getInstance().startCall(2,userInfo!!.uid,userInfo!!.nick,userInfo!!.avatar,userInfo!!.gender,true,"1", userInfo!!.video)
            }
        }
    }
}
