/*
 * Shows the ongoing call's video in a small floating view and keeps the call's translated messages
 * and gifts while the full call screen is closed. The video surface comes from CallManager in two
 * ways: it is taken directly at init, and later surfaces arrive through a listener, which is
 * removed when the view leaves the window. Socket
 * observers are registered only while the view is attached to a window. A click closes the window,
 * gives the saved messages to CallManager, and reopens the free or paid call screen.
 */
package com.quadario.chatlive.libvideocall.floatwindow.video

import android.content.Context
import android.content.Intent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.quadario.chatlive.biz2.model.im.BaseRoomMessage
import com.quadario.chatlive.biz2.model.im.RoomGift
import com.quadario.chatlive.biz2.model.videocall.TransCallMessageModel
import com.quadario.chatlive.videocall.CallManager
import com.quadario.chatlive.libvideocall.R
import com.quadario.chatlive.log.AppLogger
import com.quadario.chatlive.router.AppRouter
import com.quadario.libsocket.core.SocketManager

class VideoFloatWindow(context: Context, param: Intent, private val exitFloatWindow: () -> Unit) : AbstractFloatWindowView(context, param, exitFloatWindow) {
    companion object {
        private const val TAG = "VideoFloatWindow"
    }

    override fun getLogTag(): String {
        return TAG
    }

    /**
     * Holds messages in the order they arrive. onClick hands this list to CallManager so the
     * reopened call screen can show what came in while the call was floating.
     */
    private val messageList = mutableListOf<Any>()

    /**
     * Lets CallManager send a surface that is created after this window already exists, so video
     * can appear even if none was ready at init.
     */
    private val setupVideo = object : CallManager.VideoCallListener {
        override fun onVideoViewCreated(view: SurfaceView) {
            this@VideoFloatWindow.setVideoPlayerView(view)
        }

        override fun onVideoViewReleased(view: SurfaceView) {
        }
    }

    private var contentWrapper: ViewGroup

    /**
     * Inflating the layout and finding contentWrapper must happen before any surface is attached,
     * because setVideoPlayerView adds the surface into contentWrapper.
     */
    init {
        View.inflate(context, R.layout.layout_video_float_window, this)
        contentWrapper = findViewById<View>(R.id.cardView) as ViewGroup

        CallManager.getInstance().addVideoCallListener(setupVideo)
        setVideoPlayerView(CallManager.getInstance().getVideoView())

        setOnClickListener { onClick() }

        AppLogger.log(TAG, "get init state: $mCurrentStatus")
    }

    /**
     * Replaces the message's nickName with friendName before storing it. The two observers are
     * declared after init, but they are only used in onAttachedToWindow, and by then they are
     * initialized.
     */
    private val transCallMessageModelObserver = Observer<TransCallMessageModel> {
        it.nickName = friendName
        addMessageToList(it)
    }

    private val giftObserver = Observer<RoomGift> {
        addMessageToList(it)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing on attach and unsubscribing on detach means messages are stored only while
        // this window is on screen.
        SocketManager.getInstance().messageCenter.videoCall.transCallMessage.observeForever(transCallMessageModelObserver)
        SocketManager.getInstance().messageCenter.videoCall.roomGift.observeForever(giftObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SocketManager.getInstance().messageCenter.videoCall.transCallMessage.removeObserver(transCallMessageModelObserver)
        SocketManager.getInstance().messageCenter.videoCall.roomGift.removeObserver(giftObserver)
        // The video listener goes with the window, so a closed window is not kept or handed surfaces.
        CallManager.getInstance().removeVideoCallListener(setupVideo)
    }

    private fun addMessageToList(message: BaseRoomMessage) {
        AppLogger.log(TAG, "message: $message")
        messageList.add(message)
    }

    /**
     * A null surface is ignored. A View can have only one parent, so the surface is first removed
     * from its current parent, for example the call screen, before it is added here.
     */
    private fun setVideoPlayerView(view: SurfaceView?) {
        if (view == null) {
            return
        }
        if (view.parent != null) {
            val parent = view.parent as ViewGroup
            parent.removeView(view)
        }
        contentWrapper.addView(view)
    }

    /// 打开通话页面
    fun onClick() {
        AppLogger.log(TAG, "click")
        // The window is dismissed first, then the messages are handed over, then the call screen
        // opens. isFreeCall decides which route is taken, and only the paid route passes freeTime.
        dismissWindow()
        CallManager.getInstance().setPendingMessages(messageList)

        if (isFreeCall()) {
            AppRouter.openCallPage(
                    friendId, friendName, friendIcon, friendGender, friendIsML, true, "-1", null
            )
        } else {
            AppRouter.openCallPageWithFreeTime(
                    friendId, friendName, friendIcon, friendGender, friendIsML, freeTime, 0, true, null
            )
        }
    }

    override fun getCallType(): Int {
        return CallManager.TYPE_VIDEO
    }
}
