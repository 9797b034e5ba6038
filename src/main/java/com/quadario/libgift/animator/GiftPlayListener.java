/*
 * Hears a GiftPlayView start a gift's animation and end it (by the gift's id).
 */
package com.quadario.libgift.animator;

public interface GiftPlayListener {

    void onAnimationStart(AnimatorData animatorData);

    void onAnimationEnd(String giftId);
}
