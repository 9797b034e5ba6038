/*
 * Hears a VideoPlayer's state: whether it plays when ready, and the playback state (1 idle,
 * 2 buffering, 3 ready, 4 ended), numbered as ExoPlayer numbers them.
 */
package com.quadario.libvideo.player;

public interface VideoPlayListener {

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
}
