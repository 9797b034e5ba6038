/*
 * Stand-in for NewbieGuide (JitPack only, not served). One page of a guide: the views it
 * highlights, each with a shape, corner radius, padding and options (guide layout, painter).
 */
package com.app.hubert.guide.c;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    final List<b_2> highlights = new ArrayList<>();

    private a_2() {
    }

    /** Starts a new, empty page. */
    public static a_2 a() {
        return new a_2();
    }

    /** Highlights view with the given shape, corner radius (px) and padding (px). */
    public a_2 a(View view, b_2.a_2 shape, int round, int padding, c_2 options) {
        highlights.add(new b_2(view, shape, round, padding, options));
        return this;
    }

    /** Highlights view with the given shape, no corner radius and no padding. */
    public a_2 a(View view, b_2.a_2 shape, c_2 options) {
        return a(view, shape, 0, 0, options);
    }
}
