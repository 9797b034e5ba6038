/*
 * Stand-in for SVGAPlayer-Android's playback callback (the library is not served): an
 * SVGAImageView reports each frame drawn, each loop begun again, a pause and the end.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
