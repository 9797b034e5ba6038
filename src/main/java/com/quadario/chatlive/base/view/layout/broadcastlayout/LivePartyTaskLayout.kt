/*
 * Shows a broadcast row saying that a user started or finished a party task, and on tap offers to
 * open that user's live room. bindData sets the text from the task action and installs a click
 * handler. The click checks the host id against the IMViewModel's current host and, only inside a
 * LiveRoomActivity, shows a confirmation prompt whose confirm button routes to the room. release
 * clears the text and listener and detaches the view from its parent.
 */
package com.quadario.chatlive.base.view.layout.broadcastlayout

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quadario.chatlive.base.utils.ViewModelUtils
import com.quadario.chatlive.base.viewmodel.IMViewModel
import com.quadario.chatlive.biz2.model.im.broadcastgift.LivePartyTaskModel
import com.quadario.chatlive.live.view.activity.LiveRoomActivity
import com.quadario.chatlive.router.AppRouter
import com.quadario.chatlive.stream.R
import com.zhihu.matisse.a.a_2.a_3

class LivePartyTaskLayout(context: Context) : BaseBroadcastItemLayout(context), IBaseBroadcastGiftLayout {


    private val taskTextView: TextView
    private val imViewModel: IMViewModel

    init {
        inflate(context, R.layout.pl_stream_layout_broadcast_live_party_task, this)
        taskTextView = findViewById(R.id.tx_text)
        // The cast means this layout must be created with a FragmentActivity context, or
        // construction throws.
        imViewModel = ViewModelUtils.getViewModel(this.context as FragmentActivity, IMViewModel::class.java)
    }

    fun bindData(liveTaskModel: LivePartyTaskModel) {
        // Actions other than start and finish leave the previous text in place, but the click
        // listener below is still replaced with one for the new model.
        when (liveTaskModel.action) {
            LivePartyTaskModel.TYPE_START -> {
                taskTextView.text = resources.getString(R.string.live_party_task_start,
                        liveTaskModel.nick)
            }
            LivePartyTaskModel.TYPE_FINISH->{
                taskTextView.text = resources.getString(R.string.live_party_task_finish,
                        liveTaskModel.nick)
            }
        }
        setOnClickListener { _ ->
            onTaskClicked(liveTaskModel)
        }
    }

    /**
     * Tapping does nothing when hostid is empty, when it names the host already being watched, or
     * when the view is not inside a LiveRoomActivity.
     */
    private fun onTaskClicked(liveTaskModel: LivePartyTaskModel) {
        if (!TextUtils.isEmpty(liveTaskModel.hostid)) {
            val hostId = liveTaskModel.hostid.toInt()
            if (imViewModel.isCurrentLiveHost(hostId)) {
                return
            }
            if (context is LiveRoomActivity) {
                showToLiveDialog(liveTaskModel)

            }
        }
    }

    private fun showToLiveDialog(model:LivePartyTaskModel) {
        val builder = a_3(context)
        // Puts the task user's nick into the localized prompt text.
        val s = String.format(context.getString(R.string.live_play_tolive), model.nick)
        builder.a(s)
        builder.b(R.string.cancel,
                { di: DialogInterface, _: Int ->
                    this.onCancelClicked(di)
                }
        )
        builder.a(R.string.alert_dialog_ok
        )
        { di, _ ->
            this.onConfirmClicked(model, di)
        }
        builder.a().show()
    }

    private fun onCancelClicked(di: DialogInterface) {
        di.dismiss()
    }

    private fun onConfirmClicked(liveTaskModel: LivePartyTaskModel,di: DialogInterface) {
        di.dismiss()
        // Repeats the emptiness check before routing and passes hostid on as the original string,
        // not the parsed number.
        if (!TextUtils.isEmpty(liveTaskModel.hostid)) {
            AppRouter.openLiveRoom(liveTaskModel.hostid, "", "13")
        }
    }

    /**
     * Forwards the selection state only to the text view, not to the layout itself.
     */
    override fun setTextSelected(selected: Boolean) {
        taskTextView.isSelected = selected
    }

    override fun release() {
        taskTextView.text = ""
        // Clearing the listener drops the reference to the last bound model; removal is skipped
        // when the parent is not a ViewGroup.
        setOnClickListener(null)
        val oldContainer = parent as? ViewGroup
        oldContainer?.removeView(this)
    }

}
