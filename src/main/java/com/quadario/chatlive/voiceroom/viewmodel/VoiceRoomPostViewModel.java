package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import c.ah;
import c.ck;
import c.l.a.m;
import c.l.a.q;
import c.l.b.ak;
import c.l.b.am;

import com.quadario.chatlive.arch.LiveCallback;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.net2.ResponseCallback;

@ah(a = 1, b = {1, 6, 0}, d = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eR \u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u000f", e = {"Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomPostViewModel;", "Landroidx/lifecycle/AndroidViewModel;", "application", "Landroid/app/Application;", "(Landroid/app/Application;)V", "isSendSuc", "Lcom/quadario/chatlive/arch/LiveCallback;", "", "()Lcom/quadario/chatlive/arch/LiveCallback;", "setSendSuc", "(Lcom/quadario/chatlive/arch/LiveCallback;)V", "updateRoomNotice", "", "content", "", "libstream_release"}, h = 48)
public final class VoiceRoomPostViewModel extends AndroidViewModel {

    private LiveCallback<Boolean> sendSuc;

    public final LiveCallback<Boolean> getSendSuc() {
        return this.sendSuc;
    }

    public final void setSendSuc(LiveCallback<Boolean> liveCallback) {
        ak.g(liveCallback, "<set-?>");
        this.sendSuc = liveCallback;
    }


    public VoiceRoomPostViewModel(Application application) {
        super(application);
        ak.g(application, "application");
        this.sendSuc = new LiveCallback<>();
    }


    public final void updateRoomNotice(String content) {
        ak.g(content, "content");
        m successCallback = new SendNoticeSuccessCallback();
        q failureCallback = new SendNoticeFailureCallback();



        VoiceRoomApi.INSTANCE.updateRoomNotice(null, content, (ResponseCallback) CallbackHelper.createCallback(successCallback, failureCallback));
    }


    private final class SendNoticeSuccessCallback extends am implements m {


        public SendNoticeSuccessCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            onSuccess((String)p1, (VoiceRoomInviteModel)p2);
            return ck.a;
        }

        public final void onSuccess(String str, VoiceRoomInviteModel model) {
            ak.g(str, "$noName_0");
            ak.g(model, "$noName_1");
            AppLogger.log("VoiceRoomViewModel", "编辑公告成功", new Object[0]);
            VoiceRoomPostViewModel.this.getSendSuc().send(true);
        }
    }


    private final class SendNoticeFailureCallback extends am implements q {


        public SendNoticeFailureCallback() {
            super(3);
        }

        @Override
        public Object a(Object p1, Object p2, Object p3) {
            onFailure((String)p1, (String)p2, (String)p3);
            return ck.a;
        }

        public final void onFailure(String reqId, String errCode, String msg) {
            ak.g(reqId, "reqId");
            AppLogger.log("VoiceRoomViewModel", "编辑公告失败 " + reqId + ' ' + errCode + ' ' + msg, new Object[0]);
            VoiceRoomPostViewModel.this.getSendSuc().send(false);
        }
    }
}
