package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.quadario.chatlive.arch.LiveCallback;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.net2.ResponseCallback;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eR \u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u000f", d2 = {"Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomPostViewModel;", "Landroidx/lifecycle/AndroidViewModel;", "application", "Landroid/app/Application;", "(Landroid/app/Application;)V", "isSendSuc", "Lcom/quadario/chatlive/arch/LiveCallback;", "", "()Lcom/quadario/chatlive/arch/LiveCallback;", "setSendSuc", "(Lcom/quadario/chatlive/arch/LiveCallback;)V", "updateRoomNotice", "", "content", "", "libstream_release"}, xi = 48)
public final class VoiceRoomPostViewModel extends AndroidViewModel {

    private LiveCallback<Boolean> sendSuc;

    public final LiveCallback<Boolean> getSendSuc() {
        return this.sendSuc;
    }

    public final void setSendSuc(LiveCallback<Boolean> liveCallback) {
        Intrinsics.checkNotNullParameter(liveCallback, "<set-?>");
        this.sendSuc = liveCallback;
    }


    public VoiceRoomPostViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.sendSuc = new LiveCallback<>();
    }


    public final void updateRoomNotice(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        Function2 successCallback = new SendNoticeSuccessCallback();
        Function3 failureCallback = new SendNoticeFailureCallback();



        VoiceRoomApi.INSTANCE.updateRoomNotice(null, content, (ResponseCallback) CallbackHelper.createCallback(successCallback, failureCallback));
    }


    private final class SendNoticeSuccessCallback extends Lambda implements Function2 {


        public SendNoticeSuccessCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            onSuccess((String)p1, (VoiceRoomInviteModel)p2);
            return Unit.INSTANCE;
        }

        public final void onSuccess(String str, VoiceRoomInviteModel model) {
            Intrinsics.checkNotNullParameter(str, "$noName_0");
            Intrinsics.checkNotNullParameter(model, "$noName_1");
            AppLogger.log("VoiceRoomViewModel", "编辑公告成功", new Object[0]);
            VoiceRoomPostViewModel.this.getSendSuc().send(true);
        }
    }


    private final class SendNoticeFailureCallback extends Lambda implements Function3 {


        public SendNoticeFailureCallback() {
            super(3);
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3) {
            onFailure((String)p1, (String)p2, (String)p3);
            return Unit.INSTANCE;
        }

        public final void onFailure(String reqId, String errCode, String msg) {
            Intrinsics.checkNotNullParameter(reqId, "reqId");
            AppLogger.log("VoiceRoomViewModel", "编辑公告失败 " + reqId + ' ' + errCode + ' ' + msg, new Object[0]);
            VoiceRoomPostViewModel.this.getSendSuc().send(false);
        }
    }
}
