/*
 * A Kotlin function object that, given a Retrofit, returns the updateRoomNotice call for text
 * fixed at construction. The reply type is VoiceRoomInviteModel, as the service method declares.
 */
package com.quadario.chatlive.biz2.voiceroom;

import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Builds the updateRoomNotice call from a Retrofit instance.
 */
final class UpdateRoomNoticeCallFactory extends Lambda implements Function1 {
    final String content;

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Retrofit makes this cast throw ClassCastException.
        return createUpdateRoomNoticeCall((Retrofit) o);
    }

    public final Call<VoiceRoomInviteModel> createUpdateRoomNoticeCall(Retrofit retrofit) {
        Call<VoiceRoomInviteModel> call = retrofit.create(VoiceRoomService.class).updateRoomNotice(this.content);
        return call;
    }

    UpdateRoomNoticeCallFactory(String str) {
        super(1);
        this.content = str;
    }
}
