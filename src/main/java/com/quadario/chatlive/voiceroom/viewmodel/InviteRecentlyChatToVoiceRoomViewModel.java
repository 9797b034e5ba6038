/*
 * Requests pages of the recent-chat list, 20 entries per page, and posts each result or a failure
 * placeholder to the list LiveData with the LoadEvent attached.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.im.ChatListRequest;
import com.quadario.chatlive.biz2.model.im.ChatListModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

/**
 * 邀请最近联系人进入语音房
 */

public class InviteRecentlyChatToVoiceRoomViewModel extends BaseListFragmentViewModel<ChatListModel> {

    public InviteRecentlyChatToVoiceRoomViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData(int pager, LoadEvent event) {
        ChatListRequest.getInstance().requestChatList(null, pager, 20, new ResponseCallback<ChatListModel>() {
            @Override
            public void onSuccess(String cbKey, ChatListModel body) {
                body.event = event;
                getListLiveData().setValue(body);
            }

            @Override
            public void onFailure(String cbKey, String retCode, String retMsg) {
                ChatListModel chatListModel = new ChatListModel();
                chatListModel.event = event;
                // Any parse failure, such as a null or "x1" retCode, yields errCode -1.
                try {
                    chatListModel.errCode = Integer.parseInt(retCode);
                } catch (Exception e) {
                    chatListModel.errCode = -1;
                }
                // The error model is posted, then onLoadError steps the page back, so the next
                // load-more asks for the failed page again, as in the sibling lists.
                getListLiveData().setValue(chatListModel);
                onLoadError();
            }
        });
    }
}
