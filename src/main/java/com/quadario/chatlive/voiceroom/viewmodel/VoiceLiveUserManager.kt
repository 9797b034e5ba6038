/*
 * Keeps the eight seats of a voice room as LiveData and merges each user's audio on/off state into
 * them. init builds the starting seat array from the start data and room info, then subscribes to
 * the room's socket events (user list change and refresh, seat lock, score) and to RTC audio
 * events. Each handler either replaces the seat array or changes a bean in place and sets the same
 * array again so observers redraw. Every bean gets this manager as its hook, so a bean can call
 * isEnableAudio, and any change to liveUsersAudio re-emits the seat array.
 */
package com.quadario.chatlive.voiceroom.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quadario.chatlive.account.UserManager
import com.quadario.chatlive.base.rtc.RtcEvent
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomScoreModel
import com.quadario.chatlive.voiceroom.VoiceRoomRtcManager
import com.quadario.libsocket.core.SocketManager

class VoiceLiveUserManager(private val voiceRoomViewModel: VoiceRoomViewModel, private val voiceRoomRtcManager: VoiceRoomRtcManager) : VoiceRoomMBean.DataHook {
    /**
     * Maps a uid, as an Int, to whether its audio is on; a uid with no entry counts as on in
     * isEnableAudio.
     */
    val liveUsersAudio = MutableLiveData<Map<Int, Boolean>>()
    /**
     * setValue and postValue both go through the hook variants, so every array set here, including
     * a server list, has this manager attached to each bean before observers see it.
     */
    val liveUsers: MediatorLiveData<Array<VoiceRoomMBean>> by lazy {
        object : MediatorLiveData<Array<VoiceRoomMBean>>() {
            fun setValueWithHook(beans: Array<VoiceRoomMBean>?) {
                beans?.forEach { it.hook = this@VoiceLiveUserManager }
                super.setValue(beans)
            }

            fun postValueWithHook(beans: Array<VoiceRoomMBean>?) {
                beans?.forEach { it.hook = this@VoiceLiveUserManager }
                super.postValue(beans)
            }

            override fun setValue(value: Array<VoiceRoomMBean>?) {
                setValueWithHook(value)
            }

            override fun postValue(value: Array<VoiceRoomMBean>?) {
                postValueWithHook(value)
            }

        }.also {
            // Re-emit the seats whenever the audio states change so observers refresh
            it.addSource(liveUsersAudio) { _ -> it.setValueWithHook(it.value) }
        }
    }

    /**
     * Seats are posted before the observers are registered; all observers stop with the given
     * owner's lifecycle.
     */
    fun init(lifecycleOwner: LifecycleOwner, startVoiceRoomData: StartVoiceRoomModel.DataBean?, voiceRoomInfo: VoiceRoomInfoModel?) {
        initLiveUsers(startVoiceRoomData, voiceRoomInfo)
        initObserver(lifecycleOwner)
    }

    private fun initLiveUsers(bean: StartVoiceRoomModel.DataBean?, model: VoiceRoomInfoModel?) {
        // Default seats are locked, with audio 1 and sort 1 to 8, so seat index i has sort i + 1.
        val users = Array(VOICE_USER_COUNT) {
            VoiceRoomMBean().also { u ->
                u.lock = 1
                u.audio = 1
                u.sort = it + 1
                u.hook = this
            }
        }
        // With start data, seat 0 becomes a fresh bean holding the current user's profile (seat 1,
        // mic on, like the defaults); if no user is loaded, that bean stays blank.
        if (bean != null) {
            val m = VoiceRoomMBean()
            m.sort = 1
            m.audio = 1
            m.hook = this
            UserManager.getInstance().userInfoLiveData.value?.let {
                m.uid = it.uid
                m.nick = it.nick
                m.avatar = it.avatar
                m.gender = it.gender
            }
            users[0] = m
        }
        if (model != null) {
            // The server list overrides seats by index: a list of 10 keeps its first 8, and a list
            // of 3 leaves seats 4 to 8 at their locked defaults.
            model.data.liveUsers.forEachIndexed { index, voiceRoomMBean ->
                if (VOICE_USER_COUNT > index) {
                    users[index] = voiceRoomMBean
                }
            }
        }
        // postValue delivers later on the main thread, and the override attaches the hook to every
        // bean.
        liveUsers.postValue(users)
    }

    private fun initObserver(owner: LifecycleOwner) {
        SocketManager.getInstance().getRoom(voiceRoomViewModel.hostId).voiceRoomEvents.userListChange.observe(owner, Observer { onUserListChanged(it) })
        SocketManager.getInstance().getRoom(voiceRoomViewModel.hostId).voiceRoomEvents.userListRefresh.observe(owner, Observer { onUserListRefreshed(it) })
        SocketManager.getInstance().getRoom(voiceRoomViewModel.hostId).voiceRoomEvents.seatLock.observe(owner, Observer { onUserLockChanged(it) })
        SocketManager.getInstance().getRoom(voiceRoomViewModel.hostId).voiceRoomEvents.voiceRoomScore.observe(owner, Observer { onScoreChanged(it) })
        voiceRoomRtcManager.eventDistribute.switchModelEvent().observe(owner, Observer { onAudioSwitchChanged(it) })
        voiceRoomRtcManager.eventDistribute.audioRemovedEvent().observe(owner, Observer { onAudioRemoved(it) })
    }

    private fun onUserListChanged(model: VoiceRoomUserChangeModel) {
        // The server list replaces the whole array, and its length is not limited to
        // VOICE_USER_COUNT.
        liveUsers.value = model.liveUsers.toTypedArray()
    }

    private fun onUserListRefreshed(model: VoiceRoomUserChangeModel) {
        liveUsers.value = model.liveUsers.toTypedArray()
    }

    private fun onUserLockChanged(model: VoiceRoomUserChangeModel) {
        liveUsers.value?.also {
            // The seat is matched by sort, not index; with no match nothing changes, but the array
            // is still re-emitted.
            val bean = it.firstOrNull { u -> u.sort == model.sort }
            // An act of 4 sets lock to 1, and any other act sets it to 0.
            bean?.lock = if (model.act == 4) 1 else 0
        }
        // Setting the same array again tells observers about the in-place change.
        liveUsers.value = liveUsers.value
    }

    private fun onScoreChanged(model: VoiceRoomScoreModel) {
        liveUsers.value?.also {
            // Seats with an empty uid are skipped, so an empty hostId cannot match an empty seat.
            val bean = it.firstOrNull { u -> !TextUtils.isEmpty(u.uid) && u.uid == model.hostId }
            bean?.receive = model.hostScore
        }
        liveUsers.value = liveUsers.value
    }

    private fun onAudioSwitchChanged(it: RtcEvent.SwitchModel) {
        updateAudioStatus(it)
    }

    private fun onAudioRemoved(event: RtcEvent.AudioRemovedEvent) {
        // Works on a copy, so the new value is a new map; the mediator source then re-emits the
        // seats.
        val enableAudios = liveUsersAudio.value?.toMutableMap() ?: mutableMapOf()
        enableAudios.remove(event.uid)
        liveUsersAudio.value = enableAudios
    }

    fun updateAudioStatus(it: RtcEvent.SwitchModel) {
        val enableAudios = liveUsersAudio.value?.toMutableMap() ?: mutableMapOf()
        enableAudios[it.uid] = it.enable
        liveUsersAudio.value = enableAudios
    }

    override fun isEnableAudio(uid: String): Boolean {
        // A non-numeric uid such as "abc" looks up key 0, and a uid with no entry returns true.
        return (liveUsersAudio.value ?: mapOf())[uid.toIntOrNull() ?: 0] ?: true
    }

    fun updateLiveUsers(_liveUsers: List<VoiceRoomMBean>) {
        liveUsers.value = _liveUsers.toTypedArray()
    }

    companion object {
        const val VOICE_USER_COUNT = 8
    }
}
