/*
 * Stand-in for NewbieGuide (JitPack only, not served). One page of a guide: the views it
 * highlights, each with a shape, corner radius, padding and options (guide layout, painter).
 */
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class GuidePage {
    final List<HighLight> highlights = new ArrayList<>();

    private GuidePage() {
    }

    /** Starts a new, empty page. */
    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** Highlights view with the given shape, corner radius (px) and padding (px). */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding,
                                  c_2 options) {
        highlights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    /** Highlights view with the given shape, no corner radius and no padding. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, c_2 options) {
        return addHighLight(view, shape, 0, 0, options);
    }
}
