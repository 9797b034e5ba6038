package com.quadario.chatlive.voiceroom.viewmodel;

import c.ah;
import c.ck;
import c.l.a.m;
import c.l.b.ak;
import c.l.b.am;

import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.log.AppLogger;

@ah(a = 3, b = {1, 6, 0}, d = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", e = {"<anonymous>", "", "<anonymous parameter 0>", "", "<anonymous parameter 1>", "Lcom/quadario/chatlive/biz2/model/BooleanStateModel;", "invoke"}, h = 48)
final class BlockSuccess extends am implements m {
    final String userId;

    @Override
    public Object invoke(Object obj, Object obj2) {
        logBlockSuccess((String) obj, (BooleanStateModel) obj2);
        return ck.a;
    }

    public final void logBlockSuccess(String str, BooleanStateModel booleanStateModel) {
        ak.g(str, "$noName_0");
        ak.g(booleanStateModel, "$noName_1");
        AppLogger.log("VoiceRoomViewModel", ak.a("拉黑成功 userId: ", (Object) this.userId), new Object[0]);
    }

    BlockSuccess(String userId) {
        super(2);
        this.userId = userId;
    }
}
