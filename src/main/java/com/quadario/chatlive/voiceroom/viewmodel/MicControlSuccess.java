package com.quadario.chatlive.voiceroom.viewmodel;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.log.AppLogger;

@Metadata(k = 3, mv = {1, 6, 0}, d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "", "<anonymous parameter 0>", "", "<anonymous parameter 1>", "Lcom/quadario/chatlive/biz2/model/BooleanStateModel;", "invoke"}, xi = 48)
final class MicControlSuccess extends Lambda implements Function2 {
    final int act;
    final int type;

    @Override
    public Object invoke(Object noName_0, Object noName_1) {
        logMicControlSuccess((String) noName_0, (BooleanStateModel) noName_1);
        return Unit.INSTANCE;
    }

    public final void logMicControlSuccess(String noName_0, BooleanStateModel noName_1) {
        Intrinsics.checkNotNullParameter(noName_0, "$noName_0");
        Intrinsics.checkNotNullParameter(noName_1, "$noName_1");
        AppLogger.log("VoiceRoomViewModel", "控制上麦用户成功 act:" + this.act + " type:" + this.type, new Object[0]);
    }

    MicControlSuccess(int act, int type) {
        super(2);
        this.act = act;
        this.type = type;
    }
}
