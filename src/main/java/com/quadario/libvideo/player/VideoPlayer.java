/*
 * A view that plays one video by its url, looping, muted or not. startPlay takes the url and
 * reports buffering, then ready, to its listener; stop returns it to idle and release also drops
 * the url. It decodes nothing on the JVM: the states are what a player reports.
 */
package com.quadario.libvideo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayer extends FrameLayout {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;

    private VideoPlayListener playListener;
    private String url;
    private int state = STATE_IDLE;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayListener(VideoPlayListener listener) {
        playListener = listener;
    }

    /** Plays the video at url from its start. */
    public void startPlay(String url) {
        this.url = url;
        report(STATE_BUFFERING);
        post(() -> {
            if (url.equals(this.url)) {
                report(STATE_READY);
            }
        });
    }

    public void stop() {
        report(STATE_IDLE);
    }

    public void release() {
        url = null;
        report(STATE_IDLE);
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    private void report(int next) {
        state = next;
        if (playListener != null) {
            playListener.onPlayerStateChanged(true, next);
        }
    }
}
