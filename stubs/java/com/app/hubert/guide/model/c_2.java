/*
 * Stand-in for NewbieGuide (JitPack only, not served). Options of one highlight: the guide
 * layout placed beside it and a painter run over it. Built with the nested builder a_2.
 */
package com.app.hubert.guide.model;

public final class c_2 {
    final f_2 guide;
    final HighlightPainter painter;

    private c_2(f_2 guide, HighlightPainter painter) {
        this.guide = guide;
        this.painter = painter;
    }

    public static final class a_2 {
        private f_2 guide;
        private HighlightPainter painter;

        public a_2 a(f_2 guide) {
            this.guide = guide;
            return this;
        }

        public a_2 a(HighlightPainter painter) {
            this.painter = painter;
            return this;
        }

        public c_2 a() {
            return new c_2(guide, painter);
        }
    }
}
