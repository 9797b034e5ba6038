/*
 * Opens the app's screens from anywhere, from the application context. shareToChat opens the chat
 * page with a voice room's link to share: the room's channel and the link.
 */
package com.quadario.chatlive.router;

import android.content.Context;
import android.content.Intent;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.share.ShareToChatActivity;

public final class AppRouter {

    private AppRouter() {
    }

    public static void shareToChat(String channelId, String url) {
        Context context = UserManager.getInstance().getAppContext();
        Intent intent = new Intent(context, ShareToChatActivity.class)
                .putExtra(ShareToChatActivity.EXTRA_CHANNEL_ID, channelId)
                .putExtra(ShareToChatActivity.EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
