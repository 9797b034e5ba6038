package com.quadario.chatlive.voiceroom.viewmodel;

import c.ah;
import c.ck;
import c.l.a.q;
import c.l.b.ak;
import c.l.b.am;

import com.quadario.chatlive.log.AppLogger;

@ah(a = 3, b = {1, 6, 0}, d = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0003H\n\u00a2\u0006\u0002\b\u0006", e = {"<anonymous>", "", "reqId", "", "errCode", "msg", "invoke"}, h = 48)
final class MicControlFailure extends am implements q {
    final int act;
    final int type;

    @Override
    public Object a(Object reqId, Object errCode, Object str) {
        logMicControlFailure((String) reqId, (String) errCode, (String) str);
        return ck.a;
    }

    public final void logMicControlFailure(String reqId, String errCode, String str) {
        ak.g(reqId, "reqId");
        AppLogger.log("VoiceRoomViewModel", "控制上麦用户失败 act:" + this.act + " type:" + this.type + ' ' + reqId + ' ' + errCode + ' ' + str, new Object[0]);
    }

    MicControlFailure(int act, int type) {
        super(3);
        this.act = act;
        this.type = type;
    }
}
