package com.quadario.chatlive.voiceroom.viewmodel;

import c.ah;
import c.ck;
import c.l.a.q;
import c.l.b.ak;
import c.l.b.am;

import com.quadario.chatlive.log.AppLogger;

@ah(a = 3, b = {1, 6, 0}, d = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0003H\n\u00a2\u0006\u0002\b\u0006", e = {"<anonymous>", "", "reqId", "", "errCode", "msg", "invoke"}, h = 48)
final class InviteMicFailure extends am implements q {
    final String userId;
    final int sort;

    @Override
    public Object a(Object obj, Object obj2, Object obj3) {
        logInviteMicFailed((String) obj, (String) obj2, (String) obj3);
        return ck.a;
    }

    public final void logInviteMicFailed(String reqId, String errCode, String msg) {
        ak.g(reqId, "reqId");
        AppLogger.log("VoiceRoomViewModel", "邀请上麦失败 userId: " + this.userId + " sort:" + this.sort + " " + reqId + " " + errCode + " " + msg, new Object[0]);
    }

    InviteMicFailure(String userId, int sort) {
        super(3);
        this.userId = userId;
        this.sort = sort;
    }
}
