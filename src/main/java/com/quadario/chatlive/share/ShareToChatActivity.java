/*
 * The chat page in its plainest form, as a voice room's share opens it: it shows the link handed
 * to it, the message to send into a chat, and the room's channel it leads to.
 */
package com.quadario.chatlive.share;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.stream.R;

public class ShareToChatActivity extends FragmentActivity {

    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_chat);
        ((TextView) findViewById(R.id.tv_share_link)).setText(getIntent().getStringExtra(EXTRA_URL));
        ((TextView) findViewById(R.id.tv_share_channel)).setText(
                getString(R.string.share_to_chat_channel, getIntent().getStringExtra(EXTRA_CHANNEL_ID)));
    }
}
