/*
 * The voice room's server calls, as the view models make them. Each builds the matching request
 * of this package (or, where the package has none, a ServiceRequest over one VoiceRoomService call) and
 * runs it; the reply reaches the given callback on the main thread.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.live.LiveRankListModel;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * A stateless holder of the voice-room calls, reached through INSTANCE. Each method builds one
 * request object, starts it with execute() and returns before any reply arrives, so its outcome is
 * known only through the callback.
 */
public final class VoiceRoomApi {

    /**
     * The only instance: the constructor below is private and nothing else here creates one.
     */
    public static final VoiceRoomApi INSTANCE = new VoiceRoomApi();

    private VoiceRoomApi() {
    }

    /**
     * Builds a VoiceRoomService proxy over whichever Retrofit the request supplies. It runs inside
     * each call-building lambda, so the interface is bound to a Retrofit only when the request
     * asks for its Call.
     */
    private static VoiceRoomService service(Retrofit retrofit) {
        return retrofit.create(VoiceRoomService.class);
    }

    /** Starts the signed-in user's room with the tag picked (a voiceTag value; "" for none). */
    public void startVoiceRoom(LifecycleOwner owner, String tag, ResponseCallback<StartVoiceRoomModel> callback) {
        // The lambda captures tag and goes to ServiceRequest with the callback. ServiceRequest
        // supplies the Retrofit, and startVoiceRoom posts the tag as the "tag" form field.
        new ServiceRequest<>(owner, callback, "10301", r -> service(r).startVoiceRoom(tag)).execute();
    }

    /**
     * channelId and status are handed unchanged to HostLiveSuccessRequest, which builds its own
     * call. The join, leave, exit, lock, invite, response and finish methods below follow the same
     * pattern with their own request classes.
     */
    public void updateLiveStatus(LifecycleOwner owner, String channelId, int status, ResponseCallback<BooleanStateModel> callback) {
        new HostLiveSuccessRequest(owner, callback, channelId, status).execute();
    }

    public void reportUserJoined(LifecycleOwner owner, String uid, ResponseCallback<BooleanStateModel> callback) {
        new JoinLiveRequest(owner, callback, uid).execute();
    }

    public void reportUserOffline(LifecycleOwner owner, String uid, ResponseCallback<BooleanStateModel> callback) {
        new LeaveLiveRequest(owner, callback, uid).execute();
    }

    public void reportHostOffline(LifecycleOwner owner, String channelId, ResponseCallback<BooleanStateModel> callback) {
        new ExitLiveRequest(owner, callback, channelId).execute();
    }

    /**
     * act and type are ints, so both always reach the form alongside uid; the lambda reads them
     * only when the request builds its Call.
     */
    public void controlPlace(LifecycleOwner owner, String uid, int act, int type, ResponseCallback<BooleanStateModel> callback) {
        new ServiceRequest<>(owner, callback, "10310", r -> service(r).controlPlace(uid, act, type)).execute();
    }

    public void updatePlace(LifecycleOwner owner, int act, int index, ResponseCallback<BooleanStateModel> callback) {
        new LockLiveRequest(owner, callback, act, index).execute();
    }

    public void kickOutRoom(LifecycleOwner owner, String uid, ResponseCallback<BooleanStateModel> callback) {
        new ServiceRequest<>(owner, callback, "10314", r -> service(r).kickOutRoom(uid)).execute();
    }

    public void inviteLive(LifecycleOwner owner, String uid, int sort, ResponseCallback<BooleanStateModel> callback) {
        new InviteLiveRequest(owner, callback, uid, sort).execute();
    }

    public void inviteEnterRoom(LifecycleOwner owner, String uid, String hostId, ResponseCallback<VoiceRoomInviteModel> callback) {
        // The factory is created on this line with uid and hostId bound into it. Its
        // createInviteEnterRoomCall method reference is the function that ServiceRequest calls
        // with a Retrofit to get the Call. The reply is a VoiceRoomInviteModel, not a bare state.
        new ServiceRequest<>(owner, callback, "10315", new InviteEnterRoomCallFactory(uid, hostId)::createInviteEnterRoomCall).execute();
    }

    public void responseInviteLive(LifecycleOwner owner, String hostId, int isAgree, ResponseCallback<BooleanStateModel> callback) {
        new ResponseInviteLiveRequest(owner, callback, hostId, isAgree).execute();
    }

    public void applyLive(LifecycleOwner owner, String uid, Integer sort, ResponseCallback<BooleanStateModel> callback) {
        new ServiceRequest<>(owner, callback, "10305", r -> service(r).applyLive(uid, sort)).execute();
    }

    public void finishLive(LifecycleOwner owner, String channelId, ResponseCallback<VoiceRoomFinishModel> callback) {
        new FinishLiveRequest(owner, callback, channelId).execute();
    }

    public void updateRoomNotice(LifecycleOwner owner, String content, ResponseCallback<VoiceRoomInviteModel> callback) {
        // As with inviteEnterRoom, content is bound into the factory now, and the reply type is
        // the VoiceRoomInviteModel that VoiceRoomService.updateRoomNotice declares.
        new ServiceRequest<>(owner, callback, "10316", new UpdateRoomNoticeCallFactory(content)::createUpdateRoomNoticeCall).execute();
    }

    public void changeBg(LifecycleOwner owner, String photo, ResponseCallback<BooleanStateModel> callback) {
        new ServiceRequest<>(owner, callback, "10317", r -> service(r).changeBg(photo)).execute();
    }

    /**
     * page and size travel as the pageno and pagenum query parameters and are always present,
     * since they are ints. requestMultiRoomList below differs only in its path, and both replies
     * parse as VoiceRoomListModel.
     */
    public void requestVoiceRoomList(LifecycleOwner owner, int page, int size, ResponseCallback<VoiceRoomListModel> callback) {
        new ServiceRequest<>(owner, callback, "10318", r -> service(r).getVoiceRoomList(page, size)).execute();
    }

    public void requestMultiRoomList(LifecycleOwner owner, int page, int size, ResponseCallback<VoiceRoomListModel> callback) {
        new ServiceRequest<>(owner, callback, "10319", r -> service(r).getMultiRoomList(page, size)).execute();
    }

    /**
     * type and date go into the query string as given; Retrofit drops either one from the URL when
     * it is null.
     */
    public void requestRankList(LifecycleOwner owner, String type, String date, ResponseCallback<LiveRankListModel> callback) {
        new ServiceRequest<>(owner, callback, "10320", r -> service(r).getVoiceRoomRank(type, date)).execute();
    }

    /** Whether the signed-in user follows the host. */
    public void requestFollowState(LifecycleOwner owner, String hostId, ResponseCallback<com.quadario.chatlive.biz2.model.live.FollowStateModel> callback) {
        new ServiceRequest<>(owner, callback, "10320", r -> service(r).followState(hostId)).execute();
    }

    /** Says the text in hostId's room: the server pushes it to every member. */
    public void sendRoomMessage(LifecycleOwner owner, String hostId, String content, ResponseCallback<BooleanStateModel> callback) {
        new ServiceRequest<>(owner, callback, "10322", r -> service(r).sendMessage(hostId, content)).execute();
    }

    /** The host's guard: who guards the room and until when. */
    public void requestGuardInfo(LifecycleOwner owner, String hostId, ResponseCallback<com.quadario.chatlive.biz2.model.guard.GuardStarModel> callback) {
        // The path is guard/info rather than one under voiceroom, yet the call is declared on
        // VoiceRoomService and runs through the same Retrofit. OpenGuardViewModel calls it with
        // null as the owner.
        new ServiceRequest<>(owner, callback, "10321", r -> service(r).guardInfo(hostId)).execute();
    }
}
