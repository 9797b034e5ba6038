/*
 * Asks the server for one page of the signed-in user's recent chats, pageSize rows a page; the
 * reply reaches the callback on the main thread.
 */
package com.quadario.chatlive.biz2.im;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.im.ChatListModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class ChatListRequest {

    private static final ChatListRequest INSTANCE = new ChatListRequest();

    interface Service {
        @GET("im/chatlist")
        Call<ChatListModel> getChatList(@Query("pageno") int page, @Query("pagenum") int pageSize);
    }

    private ChatListRequest() {
    }

    public static ChatListRequest getInstance() {
        return INSTANCE;
    }

    public void requestChatList(LifecycleOwner owner, int page, int pageSize, ResponseCallback<ChatListModel> callback) {
        new NetWorkRequest<ChatListModel>(owner, callback) {
            @Override
            public Call<ChatListModel> createCall(Retrofit retrofit) {
                return retrofit.create(Service.class).getChatList(page, pageSize);
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
            }

            @Override
            protected String getReqId() {
                return "10503";
            }
        }.execute();
    }
}
