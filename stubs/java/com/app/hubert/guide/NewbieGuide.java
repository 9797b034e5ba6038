/*
 * Stand-in for NewbieGuide (com.app.hubert.guide; JitPack only, not served). This is the entry
 * point: with(Activity) starts a guide builder for that activity. The builder collects pages and
 * returns a controller whose show() shows the overlay.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.model.GuideBuilder;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }
}
