/*
 * Stand-in for NewbieGuide (JitPack only, not served). show() shows the guide: unless "always
 * show" is set and if the flag stored under the label says it was shown before, it does nothing.
 * Otherwise it stores the flag (when not "always show"), adds a full-screen overlay to the
 * activity's decor view and shows the first page. Each tap moves to the next page; a tap on the
 * last page removes the overlay.
 */
package com.app.hubert.guide.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

public final class GuideController {
    static final String PREFS = "newbie_guide";

    private final GuideBuilder builder;
    private GuideLayer layer;
    private int page;

    GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        if (layer != null || builder.pages.isEmpty()) {
            return;
        }
        boolean remember = !builder.alwaysShow && builder.label != null;
        if (remember) {
            SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(builder.label, false)) {
                return;
            }
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        layer = new GuideLayer(builder.activity);
        layer.setOnClickListener(v -> next());
        decor.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page = 0;
        showPage();
    }

    private void next() {
        page++;
        if (page >= builder.pages.size()) {
            ViewGroup parent = (ViewGroup) layer.getParent();
            if (parent != null) {
                parent.removeView(layer);
            }
            layer = null;
            return;
        }
        showPage();
    }

    private void showPage() {
        layer.setPage(builder.pages.get(page));
        if (builder.listener != null) {
            builder.listener.onPageShown(page);
        }
    }
}
