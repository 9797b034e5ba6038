/*
 * Stand-in for NewbieGuide (JitPack only, not served). Told the index of each guide page as it
 * is shown, starting at 0.
 */
package com.app.hubert.guide.model;

public interface PageListener {
    void onPageShown(int page);
}
