/*
 * Stand-in for NewbieGuide (JitPack only, not served). A guide layout placed relative to its
 * highlight: gravity picks the side (TOP, BOTTOM, LEFT, RIGHT; BOTTOM when none), align picks
 * how it lines up along the other axis (start edges for NO_GRAVITY, else CENTER_* or the far
 * edge), and offset shifts it along that other axis in pixels.
 */
package com.app.hubert.guide.model;

public final class f_2 {
    final int layoutRes;
    final int gravity;
    final int align;
    final int offset;

    public f_2(int layoutRes, int gravity, int align, int offset) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.align = align;
        this.offset = offset;
    }
}
