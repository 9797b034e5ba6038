/*
 * An SVGACallback whose four calls do nothing, so a listener overrides only the ones it needs.
 */
package com.quadario.libgift.svga;

import com.opensource.svgaplayer.SVGACallback;

public class SimpleSVGACallback implements SVGACallback {

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
