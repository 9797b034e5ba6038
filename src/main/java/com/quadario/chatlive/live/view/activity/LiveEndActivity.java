/*
 * The end card a room's member sees when leaving or when the host ends the room: the title, the
 * host's nick and uid, the visitor count and whether the member follows the host.
 */
package com.quadario.chatlive.live.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadario.chatlive.stream.R;
import com.quadario.libuikit.BaseActivity;

public class LiveEndActivity extends BaseActivity {

    public static void start(Context context, String title, String personNum, String avatar, String nick, String uid, String gender, String followed) {
        context.startActivity(new Intent(context, LiveEndActivity.class)
                .putExtra("title", title).putExtra("personNum", personNum).putExtra("avatar", avatar)
                .putExtra("nick", nick).putExtra("uid", uid).putExtra("gender", gender)
                .putExtra("followed", followed));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);
        Intent intent = getIntent();
        setTitleText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_end_nick)).setText(intent.getStringExtra("nick") + " (" + intent.getStringExtra("uid") + ")");
        ((TextView) findViewById(R.id.tv_end_info)).setText(getString(R.string.live_end_visitors, intent.getStringExtra("personNum"))
                + "\n" + getString("1".equals(intent.getStringExtra("followed")) ? R.string.live_end_followed : R.string.live_end_not_followed));
    }
}
