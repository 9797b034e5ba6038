/*
 * A page-change callback of the short-video pager that also attaches the shared player to a page
 * (bindPlayer) and takes it off again (unBindPlayer). pausePage and resumePage are the feed's names
 * for these two: a page is paused by unbinding the player and resumed by binding it.
 */
package com.quadario.main.shortvideo;

import androidx.viewpager2.widget.ViewPager2;

public abstract class ShortVideoOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    /** The page at position gets the player; every other page lets it go. */
    public void bindPlayer(int position) {
    }

    /** The page at position lets the player go. */
    public void unBindPlayer(int position) {
    }

    public final void pausePage(int position) {
        unBindPlayer(position);
    }

    public final void resumePage(int position) {
        bindPlayer(position);
    }
}
