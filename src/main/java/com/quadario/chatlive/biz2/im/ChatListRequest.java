/*
 * Asks the server for one page of the signed-in user's recent chats, pageSize rows a page; the
 * reply reaches the callback on the main thread.
 */
package com.quadario.chatlive.biz2.im;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.im.ChatListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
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
        new ServiceRequest<ChatListModel>(owner, callback, "10503", retrofit -> retrofit.create(Service.class).getChatList(page, pageSize)).execute();
    }
}
