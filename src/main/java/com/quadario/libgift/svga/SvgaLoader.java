/*
 * Plays SVGA animations from the app's assets into an SVGAImageView:
 * SvgaLoader.with(context).load("finger.svga").loops(3).into(view) parses the asset and starts it
 * playing loops times; clear(view) stops what the view plays and drops it. An asset that cannot be
 * read is logged and reported to the view's callback as finished, so that what waits for the end
 * still goes on.
 */
package com.quadario.libgift.svga;

import android.content.Context;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quadario.chatlive.log.AppLogger;

public final class SvgaLoader {

    private static final String TAG = "SvgaLoader";

    private final Context context;
    private String assetName = "";
    private int loops = 1;

    private SvgaLoader(Context context) {
        this.context = context;
    }

    public static SvgaLoader with(Context context) {
        return new SvgaLoader(context);
    }

    public static void clear(SVGAImageView view) {
        view.stopAnimation(true);
    }

    public SvgaLoader load(String assetName) {
        this.assetName = assetName == null ? "" : assetName;
        return this;
    }

    public SvgaLoader loops(int loops) {
        this.loops = loops;
        return this;
    }

    /** Starts playing into the view; its callback hears the steps and the end. */
    public void into(SVGAImageView view) {
        new SVGAParser(context).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setLoops(loops);
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
                AppLogger.error(TAG, "cannot play " + assetName);
                SVGACallback callback = view.getCallback();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }
}
