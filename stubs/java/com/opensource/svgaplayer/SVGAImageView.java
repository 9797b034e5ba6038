/*
 * Stand-in for SVGAPlayer-Android's animation view (the library is not served): an ImageView that
 * plays a parsed animation frame by frame on the main thread at the movie's frame rate, loops times
 * (0 = until stopped), telling its callback of each step, each repeat and the end. It draws no
 * pixels of the movie.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler main = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int frame;
    private int loopsPlayed;
    private boolean animating;
    private final Runnable step = this::step;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        stopAnimation(false);
        if (videoItem == null) {
            return;
        }
        frame = 0;
        loopsPlayed = 0;
        animating = true;
        main.post(step);
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** Stops playback; clear also drops the animation. */
    public void stopAnimation(boolean clear) {
        main.removeCallbacks(step);
        if (animating) {
            animating = false;
            if (callback != null) {
                callback.onPause();
            }
        }
        if (clear) {
            videoItem = null;
        }
    }

    private void step() {
        int frames = videoItem.getFrames();
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) frames);
        }
        frame++;
        if (frame >= frames) {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
            }
        }
        main.postDelayed(step, 1000L / Math.max(1, videoItem.getFPS()));
    }
}
