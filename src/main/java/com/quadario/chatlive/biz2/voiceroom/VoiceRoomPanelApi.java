/*
 * The server calls of the voice room's panels: a room's members page by page, the host's room
 * blacklist (a page of it, add a user, take one off) and the backgrounds to pick from. Each runs
 * one request; the reply reaches the given callback on the main thread.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.config.VoiceRoomBgModel;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.BlacklistModel;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.DeleteBlacklistModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public final class VoiceRoomPanelApi {

    public static final VoiceRoomPanelApi INSTANCE = new VoiceRoomPanelApi();

    /** Rows a page of the member list and the blacklist. */
    private static final int PAGE_SIZE = 20;

    interface Service {
        @GET("voiceroom/members")
        Call<VoiceRoomUserBeanListModel> getMembers(@Query("hostid") String hostId, @Query("pageno") int page,
                                                    @Query("pagenum") int pageSize);

        @GET("voiceroom/blacklist")
        Call<BlacklistModel> getBlacklist(@Query("pageno") int page, @Query("pagenum") int pageSize);

        @FormUrlEncoded
        @POST("voiceroom/blacklistadd")
        Call<BooleanStateModel> addBlacklist(@Field("uid") String uid);

        @FormUrlEncoded
        @POST("voiceroom/blacklistdel")
        Call<DeleteBlacklistModel> deleteBlacklist(@Field("uid") String uid);

        @GET("config/voiceroombg")
        Call<VoiceRoomBgModel> getBackgrounds(@Query("pageno") int page);
    }

    /** A request over one call of the panels' service. */
    private static final class PanelRequest<T> extends NetWorkRequest<T> {
        private final String reqId;
        private final Function1<Service, Call<T>> call;

        PanelRequest(LifecycleOwner owner, ResponseCallback<T> callback, String reqId, Function1<Service, Call<T>> call) {
            super(owner, callback);
            this.reqId = reqId;
            this.call = call;
        }

        @Override
        public Call<T> createCall(Retrofit retrofit) {
            return call.invoke(retrofit.create(Service.class));
        }

        @Override
        public String getBaseUrl() {
            return ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        }

        @Override
        protected String getReqId() {
            return reqId;
        }
    }

    private VoiceRoomPanelApi() {
    }

    /** The members of hostId's room (the host left out), one page. */
    public void requestMembers(LifecycleOwner owner, String hostId, int page, ResponseCallback<VoiceRoomUserBeanListModel> callback) {
        new PanelRequest<>(owner, callback, "10401", s -> s.getMembers(hostId, page, PAGE_SIZE)).execute();
    }

    /** The signed-in host's room blacklist, one page. */
    public void requestBlacklist(LifecycleOwner owner, int page, ResponseCallback<BlacklistModel> callback) {
        new PanelRequest<>(owner, callback, "10402", s -> s.getBlacklist(page, PAGE_SIZE)).execute();
    }

    /** Puts uid on the signed-in host's room blacklist. */
    public void addBlacklist(LifecycleOwner owner, String uid, ResponseCallback<BooleanStateModel> callback) {
        new PanelRequest<>(owner, callback, "10403", s -> s.addBlacklist(uid)).execute();
    }

    /** Takes uid off the signed-in host's room blacklist. */
    public void deleteBlacklist(LifecycleOwner owner, String uid, ResponseCallback<DeleteBlacklistModel> callback) {
        new PanelRequest<>(owner, callback, "10404", s -> s.deleteBlacklist(uid)).execute();
    }

    /** The room backgrounds to pick from (all on page 1). */
    public void requestBackgrounds(LifecycleOwner owner, int page, ResponseCallback<VoiceRoomBgModel> callback) {
        new PanelRequest<>(owner, callback, "10405", s -> s.getBackgrounds(page)).execute();
    }
}
