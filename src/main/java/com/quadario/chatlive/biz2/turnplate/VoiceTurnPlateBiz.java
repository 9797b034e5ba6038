package com.quadario.chatlive.biz2.turnplate;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.turnplate.RoomFunStatusModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateCloseModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateEliminateModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateInitModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateJoinModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateStartModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * @Desc 语音转盘
 */
@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J6\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fJ6\u0010\u000e\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u000f0\fJ.\u0010\u0010\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0011\u001a\u00020\b2\u0006\u0010\u0012\u001a\u00020\b2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00130\fJ.\u0010\u0014\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00150\fJ6\u0010\u0016\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00170\fJ6\u0010\u0018\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\u0006\u0010\u0019\u001a\u00020\b2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u001a0\f\u00a8\u0006\u001b", d2 = {"Lcom/quadario/chatlive/biz2/turnplate/VoiceTurnPlateBiz;", "", "()V", "closeTurnPlate", "", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "id", "", "roomid", "channelid", "listener", "Lcom/quadario/chatlive/net2/RequestListener;", "Lcom/quadario/chatlive/biz2/model/turnplate/TurnPlateCloseModel;", "eliminateTurnPlate", "Lcom/quadario/chatlive/biz2/model/turnplate/TurnPlateEliminateModel;", "getRoomFunStatus", "hostid", "type", "Lcom/quadario/chatlive/biz2/model/turnplate/RoomFunStatusModel;", "initTurnPlate", "Lcom/quadario/chatlive/biz2/model/turnplate/TurnPlateInitModel;", "joinTurnPlate", "Lcom/quadario/chatlive/biz2/model/turnplate/TurnPlateJoinModel;", "startTurnPlate", "join", "Lcom/quadario/chatlive/biz2/model/turnplate/TurnPlateStartModel;", "libbiz2_release"}, xi = 48)
public final class VoiceTurnPlateBiz {
    public static final VoiceTurnPlateBiz INSTANCE = new VoiceTurnPlateBiz();

    private VoiceTurnPlateBiz() {
    }

    public final void startTurnPlate(LifecycleOwner lifecycleOwner, String roomid, String channelid, String join, ResponseCallback<TurnPlateStartModel> listener) {
        Intrinsics.checkNotNullParameter(roomid, "roomid");
        Intrinsics.checkNotNullParameter(channelid, "channelid");
        Intrinsics.checkNotNullParameter(join, "join");
        Intrinsics.checkNotNullParameter(listener, "listener");
        new NetWorkRequest<TurnPlateStartModel>(lifecycleOwner, listener) {
            @Override
            protected String getReqId() {
                return "10202";
            }


            @Override
            public String getBaseUrl() {
                String str = ApiConfig.BASE_URL;
                Intrinsics.checkNotNullExpressionValue(str, "BASE_URL_M_API_EXAMPLE_COM");
                return str;
            }

            @Override
            public Call<TurnPlateStartModel> createCall(Retrofit retrofit) {
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                return retrofit.create(TurnPlateApi.class).startTurnPlate(roomid, channelid, join);
            }
        }.execute();
    }

    public final void initTurnPlate(LifecycleOwner lifecycleOwner, String roomid, String channelid, ResponseCallback<TurnPlateInitModel> listener) {
        Intrinsics.checkNotNullParameter(roomid, "roomid");
        Intrinsics.checkNotNullParameter(channelid, "channelid");
        Intrinsics.checkNotNullParameter(listener, "listener");
        new NetWorkRequest<TurnPlateInitModel>(lifecycleOwner, listener) {
            @Override
            protected String getReqId() {
                return "10203";
            }


            @Override
            public String getBaseUrl() {
                String str = ApiConfig.BASE_URL;
                Intrinsics.checkNotNullExpressionValue(str, "BASE_URL_M_API_EXAMPLE_COM");
                return str;
            }

            @Override
            public Call<TurnPlateInitModel> createCall(Retrofit retrofit) {
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                return retrofit.create(TurnPlateApi.class).initTurnPlate(roomid, channelid);
            }
        }.execute();
    }

    public final void joinTurnPlate(LifecycleOwner lifecycleOwner, String id, String roomid, String channelid, ResponseCallback<TurnPlateJoinModel> listener) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(roomid, "roomid");
        Intrinsics.checkNotNullParameter(channelid, "channelid");
        Intrinsics.checkNotNullParameter(listener, "listener");
        new NetWorkRequest<TurnPlateJoinModel>(lifecycleOwner, listener) {
            @Override
            protected String getReqId() {
                return "10204";
            }


            @Override
            public String getBaseUrl() {
                String str = ApiConfig.BASE_URL;
                Intrinsics.checkNotNullExpressionValue(str, "BASE_URL_M_API_EXAMPLE_COM");
                return str;
            }

            @Override
            public Call<TurnPlateJoinModel> createCall(Retrofit retrofit) {
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                return retrofit.create(TurnPlateApi.class).joinTurnPlate(id, roomid, channelid);
            }
        }.execute();
    }

    public final void eliminateTurnPlate(LifecycleOwner lifecycleOwner, String id, String roomid, String channelid, ResponseCallback<TurnPlateEliminateModel> listener) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(roomid, "roomid");
        Intrinsics.checkNotNullParameter(channelid, "channelid");
        Intrinsics.checkNotNullParameter(listener, "listener");
        new NetWorkRequest<TurnPlateEliminateModel>(lifecycleOwner, listener) {
            @Override
            protected String getReqId() {
                return "10205";
            }


            @Override
            public String getBaseUrl() {
                String str = ApiConfig.BASE_URL;
                Intrinsics.checkNotNullExpressionValue(str, "BASE_URL_M_API_EXAMPLE_COM");
                return str;
            }

            @Override
            public Call<TurnPlateEliminateModel> createCall(Retrofit retrofit) {
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                return retrofit.create(TurnPlateApi.class).eliminateTurnPlate(id, roomid, channelid);
            }
        }.execute();
    }

    public final void closeTurnPlate(LifecycleOwner lifecycleOwner, String id, String roomid, String channelid, ResponseCallback<TurnPlateCloseModel> listener) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(roomid, "roomid");
        Intrinsics.checkNotNullParameter(channelid, "channelid");
        Intrinsics.checkNotNullParameter(listener, "listener");
        new NetWorkRequest<TurnPlateCloseModel>(lifecycleOwner, listener) {
            @Override
            protected String getReqId() {
                return "10206";
            }


            @Override
            public String getBaseUrl() {
                String str = ApiConfig.BASE_URL;
                Intrinsics.checkNotNullExpressionValue(str, "BASE_URL_M_API_EXAMPLE_COM");
                return str;
            }

            @Override
            public Call<TurnPlateCloseModel> createCall(Retrofit retrofit) {
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                return retrofit.create(TurnPlateApi.class).closeTurnPlate(id, roomid, channelid);
            }
        }.execute();
    }

    public final void getRoomFunStatus(LifecycleOwner lifecycleOwner, String hostid, String type, ResponseCallback<RoomFunStatusModel> listener) {
        Intrinsics.checkNotNullParameter(hostid, "hostid");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(listener, "listener");
        new NetWorkRequest<RoomFunStatusModel>(lifecycleOwner, listener) {
            @Override
            protected String getReqId() {
                return "10207";
            }


            @Override
            public String getBaseUrl() {
                String str = ApiConfig.BASE_URL;
                Intrinsics.checkNotNullExpressionValue(str, "BASE_URL_M_API_EXAMPLE_COM");
                return str;
            }

            @Override
            public Call<RoomFunStatusModel> createCall(Retrofit retrofit) {
                Intrinsics.checkNotNullParameter(retrofit, "retrofit");
                return retrofit.create(TurnPlateApi.class).getRoomFunStatus(hostid, type);
            }
        }.execute();
    }
}
