package com.quadario.chatlive.voiceroom.viewmodel;

import c.ah;
import c.ck;
import c.l.a.m;
import c.l.b.ak;
import c.l.b.am;

import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;
import com.quadario.chatlive.log.AppLogger;

@ah(a = 3, b = {1, 6, 0}, d = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", e = {"<anonymous>", "", "<anonymous parameter 0>", "", "result", "Lcom/quadario/chatlive/biz2/model/voiceroom/VoiceRoomInviteModel;", "invoke"}, h = 48)
final class InviteJoinSuccess extends am implements m {
    final String hostId;
    final String userId;
    final VoiceRoomViewModel viewModel;

    @Override
    public Object invoke(Object obj, Object obj2) {
        logInviteJoinSuccess((String) obj, (VoiceRoomInviteModel) obj2);
        return ck.a;
    }

    public final void logInviteJoinSuccess(String str, VoiceRoomInviteModel voiceRoomInviteModel) {
        ak.g(str, "$noName_0");
        ak.g(voiceRoomInviteModel, "result");
        AppLogger.log("VoiceRoomViewModel", "邀请进入语音房成功 userId: " + this.userId + " hostId:" + this.hostId, new Object[0]);
        VoiceRoomViewModel.inviteEnterRoomResultOf(this.viewModel).setValue(voiceRoomInviteModel);
    }

    InviteJoinSuccess(String userId, String hostId, VoiceRoomViewModel viewModel) {
        super(2);
        this.userId = userId;
        this.hostId = hostId;
        this.viewModel = viewModel;
    }
}
