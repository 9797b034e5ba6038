/*
 * Stand-in for NewbieGuide (JitPack only, not served). Collects the settings of one guide: a
 * label, the "always show" flag, the pages in order and a page-changed listener. build() returns
 * the controller that shows them.
 */
package com.app.hubert.guide.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class GuideBuilder {
    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label;
    boolean alwaysShow;
    PageListener listener;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Label under which the "already shown" flag is stored. */
    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** When true the guide shows every time and no flag is stored. */
    public GuideBuilder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** Adds a page; pages show in the order they are added. */
    public GuideBuilder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public GuideBuilder setOnPageChangedListener(PageListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideController build() {
        return new GuideController(this);
    }
}
