/*
 * Stand-in for NewbieGuide (com.app.hubert.guide; JitPack only, not served). This is the entry
 * point: a(Activity) starts a guide builder for that activity. The builder collects pages and
 * returns a controller whose a() shows the overlay.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.c.GuideBuilder;

public final class b_2 {
    private b_2() {
    }

    public static GuideBuilder a(Activity activity) {
        return new GuideBuilder(activity);
    }
}
