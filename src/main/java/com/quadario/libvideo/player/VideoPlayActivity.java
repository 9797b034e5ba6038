/*
 * The video page: plays the video whose url the "url" extra names, full screen, from its start.
 */
package com.quadario.libvideo.player;

import android.app.Activity;
import android.os.Bundle;

public class VideoPlayActivity extends Activity {

    public static final String EXTRA_URL = "url";

    private VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new VideoPlayer(this);
        setContentView(player);
        player.startPlay(getIntent().getStringExtra(EXTRA_URL));
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
