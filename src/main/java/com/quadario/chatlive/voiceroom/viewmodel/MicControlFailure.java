package com.quadario.chatlive.voiceroom.viewmodel;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.quadario.chatlive.log.AppLogger;

@Metadata(k = 3, mv = {1, 6, 0}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0003H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "", "reqId", "", "errCode", "msg", "invoke"}, xi = 48)
final class MicControlFailure extends Lambda implements Function3 {
    final int act;
    final int type;

    @Override
    public Object invoke(Object reqId, Object errCode, Object str) {
        logMicControlFailure((String) reqId, (String) errCode, (String) str);
        return Unit.INSTANCE;
    }

    public final void logMicControlFailure(String reqId, String errCode, String str) {
        Intrinsics.checkNotNullParameter(reqId, "reqId");
        AppLogger.log("VoiceRoomViewModel", "控制上麦用户失败 act:" + this.act + " type:" + this.type + ' ' + reqId + ' ' + errCode + ' ' + str, new Object[0]);
    }

    MicControlFailure(int act, int type) {
        super(3);
        this.act = act;
        this.type = type;
    }
}
