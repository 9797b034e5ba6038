/*
 * Stand-in for NewbieGuide (JitPack only, not served). Draws extra content over a highlight; it
 * gets the overlay canvas and the highlight's bounds (padding included) in overlay coordinates.
 */
package com.app.hubert.guide.model;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface HighlightPainter {
    void draw(Canvas canvas, RectF bounds);
}
