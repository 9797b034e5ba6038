/*
 * Stand-in for SVGAPlayer-Android's parsed animation (the library is not served): the movie's
 * frame rate and frame count, as its movie.spec gives them.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final int fps;
    private final int frames;

    public SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
