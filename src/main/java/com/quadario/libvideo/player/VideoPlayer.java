/*
 * A view that plays one video by its url, looping, muted or not. startPlay takes the url and
 * reports buffering, then ready, to its listener; stop returns it to idle and release also drops
 * the url. It plays through a VideoLoader of its own.
 */
package com.quadario.libvideo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayer extends FrameLayout {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;

    private final VideoLoader loader;
    private VideoPlayListener playListener;
    private String url;
    private int state = STATE_IDLE;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new VideoLoader(context);
        loader.addListener((playWhenReady, playbackState) -> report(playbackState));
    }

    public void setPlayListener(VideoPlayListener listener) {
        playListener = listener;
    }

    /** Plays the video at url from its start. */
    public void startPlay(String url) {
        this.url = url;
        loader.stop();
        loader.setUrl(url, VideoLoader.REPEAT_MODE_ALL);
        loader.play();
    }

    public void stop() {
        loader.stop();
    }

    public void release() {
        url = null;
        loader.stop();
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
