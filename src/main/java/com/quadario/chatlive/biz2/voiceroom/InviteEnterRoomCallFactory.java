/*
 * A Kotlin function object that, given a Retrofit, returns the inviteEnterRoom call for two ids
 * fixed at construction.
 */
package com.quadario.chatlive.biz2.voiceroom;

import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Builds the inviteEnterRoom call from a Retrofit instance.
 */
final class InviteEnterRoomCallFactory extends Lambda implements Function1 {
    final String hostId;
    final String uid;

    @Override
    public Object invoke(Object o) {
        return createInviteEnterRoomCall((Retrofit) o);
    }

    public final Call<VoiceRoomInviteModel> createInviteEnterRoomCall(Retrofit retrofit) {
        Call<VoiceRoomInviteModel> call = retrofit.create(VoiceRoomService.class).inviteEnterRoom(this.uid, this.hostId);
        return call;
    }

    /**
     * The first argument becomes uid and the second hostId, and the service receives them in that
     * same order. super(1) declares arity one to match Function1.
     */
    InviteEnterRoomCallFactory(String str, String str2) {
        super(1);
        this.uid = str;
        this.hostId = str2;
    }
}
