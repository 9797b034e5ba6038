package com.quadario.chatlive.voiceroom.viewmodel;

import c.ah;
import c.ck;
import c.l.a.m;
import c.l.b.ak;
import c.l.b.am;

import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.log.AppLogger;

@ah(a = 3, b = {1, 6, 0}, d = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", e = {"<anonymous>", "", "<anonymous parameter 0>", "", "<anonymous parameter 1>", "Lcom/quadario/chatlive/biz2/model/BooleanStateModel;", "invoke"}, h = 48)
final class MicControlSuccess extends am implements m {
    final int act;
    final int type;

    @Override
    public Object invoke(Object noName_0, Object noName_1) {
        logMicControlSuccess((String) noName_0, (BooleanStateModel) noName_1);
        return ck.a;
    }

    public final void logMicControlSuccess(String noName_0, BooleanStateModel noName_1) {
        ak.g(noName_0, "$noName_0");
        ak.g(noName_1, "$noName_1");
        AppLogger.log("VoiceRoomViewModel", "控制上麦用户成功 act:" + this.act + " type:" + this.type, new Object[0]);
    }

    MicControlSuccess(int act, int type) {
        super(2);
        this.act = act;
        this.type = type;
    }
}
