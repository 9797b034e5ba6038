/*
 * The base of the live room screens. It keeps the room's host id, and keeps it in the screen's
 * "hostId" extra too, where the room's view models read it when they are built.
 */
package com.quadario.chatlive.base.view.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseLiveStreamActivity extends AppCompatActivity {

    private String hostId = "";

    public void setHostId(String hostId) {
        this.hostId = hostId == null ? "" : hostId;
        getIntent().putExtra("hostId", this.hostId);
    }

    public String getHostId() {
        return hostId;
    }
}
