/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (exoplayer-core 2.19.1 is served, but playing a url
 * needs media files and the device's decoders, which the JVM has not): a renderer. prepare takes a
 * url and reports buffering, then ready (prepared), to its listeners; setPlayWhenReady plays and
 * pauses; after DURATION_MS of playing time it reports the end, or starts over when it repeats.
 * It decodes nothing and draws no frames.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    public static final int REPEAT_MODE_OFF = 0;
    public static final int REPEAT_MODE_ALL = 2;
    /** The playing time of every url. */
    public static final long DURATION_MS = 15_000;

    /** Player.EventListener: the state after each change. */
    public interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable end = this::end;
    private String uri;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long playedMs;
    private long playingSince;

    public SimpleExoPlayer(Context context) {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Loads the url from its start; it is ready (prepared) a moment later. */
    public void prepare(String uri) {
        this.uri = uri;
        playedMs = 0;
        handler.removeCallbacks(end);
        report(STATE_BUFFERING);
        handler.post(() -> {
            if (uri.equals(this.uri) && state == STATE_BUFFERING) {
                report(STATE_READY);
                schedule();
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        hold();
        this.playWhenReady = playWhenReady;
        schedule();
        report(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return state == STATE_READY && playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** The url prepared last, or null. */
    public String getCurrentUri() {
        return uri;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void stop() {
        hold();
        report(STATE_IDLE);
    }

    public void release() {
        stop();
        uri = null;
        listeners.clear();
    }

    /** Counts the time played so far and cancels the end. */
    private void hold() {
        handler.removeCallbacks(end);
        if (isPlaying()) {
            playedMs += SystemClock.uptimeMillis() - playingSince;
        }
    }

    private void schedule() {
        if (isPlaying()) {
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, Math.max(0, DURATION_MS - playedMs));
        }
    }

    private void end() {
        playedMs = 0;
        if (repeatMode == REPEAT_MODE_OFF) {
            report(STATE_ENDED);
        } else {
            schedule();
        }
    }

    private void report(int next) {
        state = next;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
