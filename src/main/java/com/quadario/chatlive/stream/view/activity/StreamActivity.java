/*
 * The host's own live room in its plainest form: opened with the host's own id (the "hostId"
 * extra), it shows the host, the room's wishes and party-task banners, and a wish entry that opens
 * the wish list for the host to edit. While it is open the host is on air on the server (the user
 * lists show them as live); closing it takes them off.
 */
package com.quadario.chatlive.stream.view.activity;

import android.os.Bundle;
import android.view.View;

import com.quadario.chatlive.base.view.activity.BaseLiveStreamActivity;
import com.quadario.chatlive.biz2.live.LiveApi;
import com.quadario.chatlive.live.view.LiveRoomViews;
import com.quadario.chatlive.live.view.layout.WishListDialogRender;
import com.quadario.chatlive.stream.R;
import com.quadario.libuikit.dialog.core.DialogHelper;

public class StreamActivity extends BaseLiveStreamActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHostId(getIntent().getStringExtra("hostId"));
        LiveRoomViews.show(this);
        View wishEntry = findViewById(R.id.live_room_wish_entry);
        wishEntry.setVisibility(View.VISIBLE);
        wishEntry.setOnClickListener(v ->
                DialogHelper.create(this, new WishListDialogRender(this, true, getHostId())).show());
        LiveApi.getInstance().setOnAir(null, true, null);
    }

    @Override
    protected void onDestroy() {
        if (!isChangingConfigurations()) {
            LiveApi.getInstance().setOnAir(null, false, null);
        }
        super.onDestroy();
    }
}
