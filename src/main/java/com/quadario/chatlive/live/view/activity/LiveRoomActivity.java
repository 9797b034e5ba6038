/*
 * A viewer's live room in its plainest form: opened with the host's id (the "hostId" extra, as
 * AppRouter.openLiveRoom sends it), it shows the host, the room's wishes and party-task banners.
 */
package com.quadario.chatlive.live.view.activity;

import android.os.Bundle;

import com.quadario.chatlive.base.view.activity.BaseLiveStreamActivity;
import com.quadario.chatlive.live.view.LiveRoomViews;

public class LiveRoomActivity extends BaseLiveStreamActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHostId(getIntent().getStringExtra("hostId"));
        LiveRoomViews.show(this);
    }
}
