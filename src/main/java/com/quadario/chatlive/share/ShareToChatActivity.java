/*
 * The chat page in its plainest form: it shows the user the chat is with, as a user card's "say
 * hi" opens it, or, as a voice room's share opens it, the link handed to it, the message to send
 * into a chat, and the room's channel it leads to (only when there is a room).
 */
package com.quadario.chatlive.share;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.stream.R;

public class ShareToChatActivity extends FragmentActivity {

    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_NICK = "nick";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_chat);
        if (getIntent().hasExtra(EXTRA_UID)) {
            ((TextView) findViewById(R.id.tv_chat_with)).setText(
                    getString(com.quadario.main.R.string.chat_with, getIntent().getStringExtra(EXTRA_NICK)));
        }
        ((TextView) findViewById(R.id.tv_share_link)).setText(getIntent().getStringExtra(EXTRA_URL));
        if (getIntent().getStringExtra(EXTRA_CHANNEL_ID) != null) {
            ((TextView) findViewById(R.id.tv_share_channel)).setText(
                    getString(R.string.share_to_chat_channel, getIntent().getStringExtra(EXTRA_CHANNEL_ID)));
        }
    }
}
