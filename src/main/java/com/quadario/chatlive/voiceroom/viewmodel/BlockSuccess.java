package com.quadario.chatlive.voiceroom.viewmodel;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.log.AppLogger;

@Metadata(k = 3, mv = {1, 6, 0}, d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>", "", "<anonymous parameter 0>", "", "<anonymous parameter 1>", "Lcom/quadario/chatlive/biz2/model/BooleanStateModel;", "invoke"}, xi = 48)
final class BlockSuccess extends Lambda implements Function2 {
    final String userId;

    @Override
    public Object invoke(Object obj, Object obj2) {
        logBlockSuccess((String) obj, (BooleanStateModel) obj2);
        return Unit.INSTANCE;
    }

    public final void logBlockSuccess(String str, BooleanStateModel booleanStateModel) {
        Intrinsics.checkNotNullParameter(str, "$noName_0");
        Intrinsics.checkNotNullParameter(booleanStateModel, "$noName_1");
        AppLogger.log("VoiceRoomViewModel", Intrinsics.stringPlus("拉黑成功 userId: ", (Object) this.userId), new Object[0]);
    }

    BlockSuccess(String userId) {
        super(2);
        this.userId = userId;
    }
}
