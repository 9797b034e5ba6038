/*
 * The server calls of the voice room's panels: a room's members page by page, the host's room
 * blacklist (a page of it, add a user, take one off) and the backgrounds to pick from. Each runs
 * one request; the reply reaches the given callback on the main thread.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.config.VoiceRoomBgModel;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.BlacklistModel;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.DeleteBlacklistModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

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

    private static Service service(Retrofit retrofit) {
        return retrofit.create(Service.class);
    }

    private VoiceRoomPanelApi() {
    }

    /** The members of hostId's room (the host left out), one page. */
    public void requestMembers(LifecycleOwner owner, String hostId, int page, ResponseCallback<VoiceRoomUserBeanListModel> callback) {
        new ServiceRequest<>(owner, callback, "10401", r -> service(r).getMembers(hostId, page, PAGE_SIZE)).execute();
    }

    /** The signed-in host's room blacklist, one page. */
    public void requestBlacklist(LifecycleOwner owner, int page, ResponseCallback<BlacklistModel> callback) {
        new ServiceRequest<>(owner, callback, "10402", r -> service(r).getBlacklist(page, PAGE_SIZE)).execute();
    }

    /** Puts uid on the signed-in host's room blacklist. */
    public void addBlacklist(LifecycleOwner owner, String uid, ResponseCallback<BooleanStateModel> callback) {
        new ServiceRequest<>(owner, callback, "10403", r -> service(r).addBlacklist(uid)).execute();
    }

    /** Takes uid off the signed-in host's room blacklist. */
    public void deleteBlacklist(LifecycleOwner owner, String uid, ResponseCallback<DeleteBlacklistModel> callback) {
        new ServiceRequest<>(owner, callback, "10404", r -> service(r).deleteBlacklist(uid)).execute();
    }

    /** The room backgrounds to pick from (all on page 1). */
    public void requestBackgrounds(LifecycleOwner owner, int page, ResponseCallback<VoiceRoomBgModel> callback) {
        new ServiceRequest<>(owner, callback, "10405", r -> service(r).getBackgrounds(page)).execute();
    }
}
