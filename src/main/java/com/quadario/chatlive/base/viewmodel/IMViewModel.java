/*
 * A live room's IM side: connects the push channel, joins the room's chat room (chat rooms are
 * keyed by the host's uid) and leaves it, loads whether the user follows the host and follows them,
 * and asks the screen once per visit, through notificationCheckEvent, to check that notifications
 * are on.
 */
package com.quadario.chatlive.base.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.base.utils.LiveStreamInfo;
import com.quadario.chatlive.biz2.game.FollowApi;
import com.quadario.chatlive.biz2.model.live.FollowResponseModel;
import com.quadario.chatlive.biz2.model.live.FollowStateModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;
import com.quadario.libsocket.core.SocketManager;

public class IMViewModel extends BaseViewModel {

    /** Where a follow is made from, as FollowApi.follow reports it: the voice room's top bar. */
    private static final String FOLLOW_POSITION = "3";

    /** Fired after joining a chat room until the screen reports the check done. */
    public final LiveEvent<Void> notificationCheckEvent = new LiveEvent<>();

    /** Whether the signed-in user follows the room's host. */
    public final MutableLiveData<Boolean> isFollowed = new MutableLiveData<>(false);

    private String chatRoomId = "";
    private boolean notificationChecked;

    public IMViewModel(LiveStreamInfo liveStreamInfo) {
        super(liveStreamInfo);
    }

    /** Connects the IM push channel (nothing happens when it is connected already). */
    public void initIm() {
        SocketManager.getInstance().connect();
    }

    /** Joins the host's chat room as "host" or "user". */
    public void joinChatRoom(String hostId, String role) {
        chatRoomId = hostId;
        if (!hostId.equals(UserManager.getInstance().getUid())) {
            VoiceRoomApi.INSTANCE.requestFollowState(null, hostId, new ResponseCallback<FollowStateModel>() {
                @Override
                public void onSuccess(String reqId, FollowStateModel data) {
                    isFollowed.setValue(data.data.isfollow == 1);
                }

                @Override
                public void onFailure(String reqId, String code, String msg) {
                }
            });
        }
        if (!notificationChecked) {
            notificationCheckEvent.setValue(null);
        }
    }

    /** Follows the room's host; isFollowed turns true once the server has the follow. */
    public void follow() {
        new ServiceRequest<FollowResponseModel>(null, new ResponseCallback<FollowResponseModel>() {
            @Override
            public void onSuccess(String reqId, FollowResponseModel data) {
                isFollowed.setValue(true);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
            }
        }, "10205", retrofit -> retrofit.create(FollowApi.class).follow(getHostId(), FOLLOW_POSITION)).execute();
    }

    /** The chat room of this room: the one joined, else the host's. */
    public String getChatRoomId() {
        return chatRoomId.isEmpty() ? getHostId() : chatRoomId;
    }

    public void onNotificationChecked() {
        notificationChecked = true;
    }

    /** Whether hostId is the host of the room this screen shows. */
    public boolean isCurrentLiveHost(int hostId) {
        return String.valueOf(hostId).equals(getHostId());
    }

    public void leaveChatRoom() {
        chatRoomId = "";
    }
}
