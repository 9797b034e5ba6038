/*
 * Sends a room game action to the server through the project's NetWorkRequest wrapper. Callers go
 * through the shared instance's gamePlay, which rejects null arguments and then builds a
 * GamePlayRequest. The request supplies its base URL, a fixed request id and a Retrofit call to
 * GamePlayApi, then execute starts it. The BooleanStateModel result reaches the listener, which is
 * tied to the given lifecycle owner through the superclass constructor.
 */
package com.quadario.chatlive.biz2.game;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * @description 房间游戏请求类
 */

public final class GamePlayHelper {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final GamePlayHelper instance = new GamePlayHelper();

    private GamePlayHelper() {
    }

    public static final class GamePlayRequest extends NetWorkRequest<BooleanStateModel> {
        final LifecycleOwner owner;
        final String hostId;
        final String gameId;
        final ResponseCallback<BooleanStateModel> listener;
        final String value;

        GamePlayRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> listener, String hostId, String gameId, String value) {
            super(owner, listener);
            this.owner = owner;
            this.listener = listener;
            this.hostId = hostId;
            this.gameId = gameId;
            this.value = value;
        }

        @Override
        public Call<BooleanStateModel> createCall(Retrofit retrofit) {
            // The three stored strings go out, in this order, as the hostid, gameid and value form
            // fields of POST room/gameplay.
            return retrofit.create(GamePlayApi.class).gamePlay(hostId, gameId, value);
        }

        @Override
        public String getBaseUrl() {
            String baseUrl = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
            Intrinsics.checkNotNullExpressionValue(baseUrl, "BASE_URL_M_API_BOTHLIVE_COM");
            return baseUrl;
        }

        @Override
        protected String getReqId() {
            return "10201";
        }

    }

    public final void gamePlay(LifecycleOwner owner, String hostId, String gameId, String value, ResponseCallback<BooleanStateModel> listener) {
        // Every argument except owner is checked first, so a null throws before any request is
        // built or sent.
        Intrinsics.checkNotNullParameter(hostId, "hostId");
        Intrinsics.checkNotNullParameter(gameId, "gameId");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(listener, "listener");
        new GamePlayRequest(owner, listener, hostId, gameId, value).execute();
    }
}
