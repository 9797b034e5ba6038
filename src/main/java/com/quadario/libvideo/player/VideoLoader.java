/*
 * One video player: setUrl loads a url with a repeat mode (REPEAT_MODE_ALL loops it;
 * REPEAT_MODE_OFF plays it once), play and pause start and hold it, mute silences it, stop and
 * release end it. A url already loaded stays where it is. Its listeners hear every state the
 * player reports (1 idle, 2 buffering, 3 ready, 4 ended).
 */
package com.quadario.libvideo.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoLoader {

    public static final int REPEAT_MODE_OFF = SimpleExoPlayer.REPEAT_MODE_OFF;
    public static final int REPEAT_MODE_ALL = SimpleExoPlayer.REPEAT_MODE_ALL;

    private final SimpleExoPlayer player;
    private final List<VideoPlayerListener> listeners = new CopyOnWriteArrayList<>();

    public VideoLoader(Context context) {
        player = new SimpleExoPlayer(context);
        player.addListener((playWhenReady, state) -> {
            for (VideoPlayerListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void addListener(VideoPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoPlayerListener listener) {
        listeners.remove(listener);
    }

    public void setUrl(String url, int repeatMode) {
        player.setRepeatMode(repeatMode);
        if (!TextUtils.equals(url, player.getCurrentUri()) || player.getPlaybackState() == SimpleExoPlayer.STATE_IDLE) {
            player.prepare(url);
        }
    }

    public String getUrl() {
        return player.getCurrentUri();
    }

    public void mute() {
        player.setVolume(0f);
    }

    public void play() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }
}
