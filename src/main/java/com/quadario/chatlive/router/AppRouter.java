/*
 * Opens the app's screens from anywhere: each method builds the screen's intent with the extras it
 * reads and starts it from the application context.
 */
package com.quadario.chatlive.router;

import android.content.Context;
import android.content.Intent;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.share.ShareToChatActivity;
import com.quadario.chatlive.voiceroom.view.activity.VoiceRoomActivity;
import com.quadario.main.live.view.activity.MultiRoomListActivity;

public final class AppRouter {

    private AppRouter() {
    }

    /** Opens the voice room of the given host; fromSource tells where the user came from. */
    public static void toVoiceRoom(String hostId, String fromSource) {
        Context context = UserManager.getInstance().getContext();
        start(new Intent(context, VoiceRoomActivity.class)
                .putExtra("hostId", hostId)
                .putExtra("fromSource", fromSource));
    }

    /** Opens the signed-in user's own room, just started on the server, as its host. */
    public static void toMyVoiceRoom(StartVoiceRoomModel.DataBean startData) {
        start(new Intent(UserManager.getInstance().getContext(), VoiceRoomActivity.class)
                .putExtra("hostId", UserManager.getInstance().getUid())
                .putExtra("startVoiceRoomData", startData)
                .putExtra("fromSource", "profile"));
    }

    /** Opens the list of the rooms where several users are on the seats. */
    public static void openMultiList() {
        start(new Intent(UserManager.getInstance().getContext(), MultiRoomListActivity.class));
    }

    /** Opens the chat page with a voice room's link to share: the room's channel and the link. */
    public static void shareToChat(String channelId, String url) {
        start(new Intent(UserManager.getInstance().getContext(), ShareToChatActivity.class)
                .putExtra(ShareToChatActivity.EXTRA_CHANNEL_ID, channelId)
                .putExtra(ShareToChatActivity.EXTRA_URL, url));
    }

    private static void start(Intent intent) {
        UserManager.getInstance().getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
