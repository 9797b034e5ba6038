/*
 * The summary the host sees after ending a room: duration, income, new fans and visitors.
 */
package com.quadario.chatlive.stream.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadario.chatlive.stream.R;
import com.quadario.libuikit.BaseActivity;

public class StreamEndActivity extends BaseActivity {

    /**
     * Every argument goes into an extra named after it. onCreate reads only nick, duration, money,
     * newFans and visitors, so type, avatar, uid, gender, startTime and channelId are carried but
     * not shown here. No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
     */
    public static void start(Context context, int type, String money, String newFans, String duration, String avatar, String nick, String uid, String gender, String visitors, long startTime, String channelId) {
        context.startActivity(new Intent(context, StreamEndActivity.class)
                .putExtra("type", type).putExtra("money", money).putExtra("newFans", newFans)
                .putExtra("duration", duration).putExtra("avatar", avatar).putExtra("nick", nick)
                .putExtra("uid", uid).putExtra("gender", gender).putExtra("visitors", visitors)
                .putExtra("startTime", startTime).putExtra("channelId", channelId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null and
        // the casts fail.
        setContentView(R.layout.activity_stream_end);
        Intent intent = getIntent();
        // The summary takes its four arguments in the order duration, money, newFans, visitors. An
        // extra that is absent is passed to the format as null.
        setTitleText(getString(R.string.stream_end_title));
        ((TextView) findViewById(R.id.tv_end_nick)).setText(intent.getStringExtra("nick"));
        ((TextView) findViewById(R.id.tv_end_info)).setText(getString(R.string.stream_end_summary,
                intent.getStringExtra("duration"), intent.getStringExtra("money"),
                intent.getStringExtra("newFans"), intent.getStringExtra("visitors")));
    }
}
