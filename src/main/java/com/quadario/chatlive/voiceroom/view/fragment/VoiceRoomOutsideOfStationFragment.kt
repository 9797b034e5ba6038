/*
 * Shows the room's avatar and nickname and offers four ways to share a link to the voice room: the
 * Facebook share dialog, a messaging app checked by package name, an in-app chat route, and the
 * clipboard. onCreate fetches the two view models, and initViews then uses them to build shareUrl,
 * wire the click handlers and subscribe to room-info and activity-result events. Activity results
 * reach the Facebook callback manager only through the control view model's event, and the manager
 * then invokes facebookCallback. onClick chooses the share path by the clicked view's id.
 */
package com.quadario.chatlive.voiceroom.view.fragment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.quadario.chatlive.base.utils.ViewModelUtils
import com.quadario.chatlive.biz2.model.login.UserInfo
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel
import com.quadario.chatlive.account.UserManager
import com.quadario.chatlive.image.ImageLoader2
import com.quadario.chatlive.router.AppRouter
import com.quadario.chatlive.stream.R
import com.quadario.chatlive.util.AppInstallChecker
import com.quadario.chatlive.util.ToastUtil
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.BaseFragment

class VoiceRoomOutsideOfStationFragment : BaseFragment(), View.OnClickListener {

    var voiceRoomViewModel: VoiceRoomViewModel? = null
    var voiceRoomControlViewModel: VoiceRoomControlViewModel? = null
    var ivAvatar: ImageView? = null
    var tvName: TextView? = null
    var llShareFb: View? = null
    var llShareZalo: View? = null
    var llShareSixin: View? = null
    var llShareCopy: View? = null
    var shareDialog: ShareDialog? = null
    var callbackManager: CallbackManager? = null
    var shareUrl: String = ""

    override fun getLayoutRes(): Int {
        return R.layout.fragment_voiceroom_outside_station
    }

    /**
     * Both view models are requested with the hosting activity, and initViews reads
     * voiceRoomViewModel to build shareUrl, so this must run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        voiceRoomViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel::class.java)
        voiceRoomControlViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomControlViewModel::class.java)
    }

    override fun initViews(rootView: View) {
        // The URL carries the current login language and the channel id; if the view model is null
        // the uid part becomes the text "null".
        shareUrl = "http://app.example/share/voice/index.html?__lg=" +
                UserManager.getInstance().settings.language.value +
                "&uid=" + voiceRoomViewModel?.channelId

        shareDialog = ShareDialog(context as Activity)
        callbackManager = CallbackManager.Factory.create()
        // The `!!` cannot fail here because callbackManager was assigned on the line above; 10010
        // is passed through unchanged as the request code.
        shareDialog?.registerCallback(callbackManager!!, facebookCallback, 10010)

        ivAvatar = rootView.findViewById(R.id.iv_avatar)
        tvName = rootView.findViewById(R.id.tv_name)
        llShareFb = rootView.findViewById(R.id.ll_share_fb)
        llShareZalo = rootView.findViewById(R.id.ll_share_zalo)
        llShareSixin = rootView.findViewById(R.id.ll_share_sixin)
        llShareCopy = rootView.findViewById(R.id.ll_share_copy)

        llShareFb?.setOnClickListener(this)
        llShareZalo?.setOnClickListener(this)
        llShareSixin?.setOnClickListener(this)
        llShareCopy?.setOnClickListener(this)

        // Forward activity results to the Facebook callback manager
        voiceRoomControlViewModel?.activityResultEvent?.observe(viewLifecycleOwner, Observer { event ->
            callbackManager?.onActivityResult(event.requestCode, event.resultCode, event.data)
        })

        // Both observers use this fragment's view as lifecycle owner, so they go with the view
        // and a sheet opened again leaves none behind.
        voiceRoomControlViewModel?.voiceRoomInfo?.observe(viewLifecycleOwner, Observer { data ->
            if (data.errCode != 0) {
                return@Observer
            }
            ivAvatar?.let { ImageLoader2.with(this).load(data.data.avatar).into(it) }
            tvName?.text = data.data.nick
        })
    }

    override fun onClick(v: View?) {
        // Tracked before the id check, so every click on any of the four entries records the same
        // invite type.
        EventTracker.track("clickInvite", Pair("inviteType", "4"))
        when (v?.id) {
            R.id.ll_share_fb -> {
                // When the SDK reports the link dialog cannot be shown, the click does nothing
                // beyond the tracking above.
                if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                    val content = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .build()

                    shareDialog?.show(content)
                }
            }
            R.id.ll_share_zalo -> {
                // If the app is missing, a localized "not installed" message is shown with the app
                // name appended.
                if (!AppInstallChecker.isAppInstalled(context, "com.zing.zalo")) {
                    ToastUtil.show(context, "${context?.resources?.getString(R.string.pl_libshare_no_install)} Zalo")
                } else {
                    // The host shares their own nick and avatar from the user-info live data,
                    // falling back to "Ta" and an empty string; a guest shares the room's nick and
                    // avatar, falling back to empty strings. For example, a host with nick null
                    // gets a title formatted with "Ta".
                    shareZalo(
                        getString(
                            R.string.share_new_title,
                            if (voiceRoomViewModel?.isHost() == true) (UserManager.getInstance().getUserInfoLiveData().value?.nick
                                ?: "Ta") else (voiceRoomViewModel?.voiceRoomInfo?.data?.nick ?: "")
                        ),
                        if (voiceRoomViewModel?.isHost() == true) (UserManager.getInstance().getUserInfoLiveData().value?.avatar
                            ?: "") else (voiceRoomViewModel?.voiceRoomInfo?.data?.avatar ?: ""),
                        shareUrl
                    )
                }
            }
            R.id.ll_share_sixin -> {
                // Passes the channel id and the same shareUrl to the router, which may be null
                // when the view model is absent.
                AppRouter.shareToChat(voiceRoomViewModel?.channelId, shareUrl)
            }
            R.id.ll_share_copy -> {
                // The success toast is shown before the copy and regardless of whether a context
                // exists to copy with.
                ToastUtil.show(context, context?.getString(R.string.pl_libshare_copysuccess))
                context?.let {
                    val clipboard: ClipboardManager =
                        it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip label is the text "text/plain" and the content is the full share
                    // URL.
                    val clip = ClipData.newPlainText("text/plain", shareUrl)
                    clipboard.setPrimaryClip(clip)
                }
            }
        }
    }

    private fun shareZalo(title: String, cover: String, url: String) {
        // Zalo sharing is not implemented
    }

    /**
     * Each outcome reported by the callback manager maps to one localized toast, and no result
     * data is read.
     */
    private val facebookCallback: FacebookCallback<Sharer.Result> = object : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result) {
            ToastUtil.show(context, context?.resources?.getString(R.string.pl_libshare_share_suc))
        }

        override fun onCancel() {
            ToastUtil.show(context, context?.resources?.getString(R.string.pl_libshare_share_cancel))
        }

        override fun onError(error: FacebookException) {
            ToastUtil.show(context, context?.resources?.getString(R.string.pl_libshare_share_fail))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Returns the fragment with an empty arguments bundle; all state comes from the view
         * models.
         */
        fun newInstance(): Fragment {
            val args = Bundle()
            val fragment = VoiceRoomOutsideOfStationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
