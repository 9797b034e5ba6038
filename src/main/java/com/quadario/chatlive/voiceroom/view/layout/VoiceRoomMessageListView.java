/*
 * The voice room's message list: the texts and game results that the room's IM pushes to its chat
 * room, and the games the signed-in user plays (LiveGameViewModel.gameMessage), newest at the
 * bottom. The user's own games come from gameMessage only: their push is skipped, so each shows
 * once.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.base.viewmodel.IMViewModel;
import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;
import com.quadario.chatlive.biz2.model.im.RoomGameMessage;
import com.quadario.chatlive.live.viewmodel.LiveGameViewModel;
import com.quadario.chatlive.stream.view.adapter.RoomMessageAdapter;
import com.quadario.libsocket.core.SocketManager;

public final class VoiceRoomMessageListView extends RecyclerView {

    private final RoomMessageAdapter adapter = new RoomMessageAdapter();

    public VoiceRoomMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        FragmentActivity activity = (FragmentActivity) context;
        String chatRoomId = ViewModelUtils.getViewModel(activity, IMViewModel.class).getChatRoomId();
        SocketManager.getInstance().getChatRoom(chatRoomId).roomMessageData.observe(activity, message -> {
            boolean ownGame = message instanceof RoomGameMessage && message.from != null
                    && UserManager.getInstance().getUid().equals(message.from.uid);
            if (!ownGame) {
                add(message);
            }
        });
        ViewModelUtils.getViewModel(activity, LiveGameViewModel.class).gameMessage.observe(activity, this::add);
    }

    private void add(BaseRoomMessage message) {
        adapter.addMessage(message);
        scrollToPosition(adapter.getItemCount() - 1);
    }
}
