/*
 * The gift a GiftPlayView is playing, as its listener is told of it.
 */
package com.quadario.libgift.animator;

import com.quadario.chatlive.biz2.model.im.RoomGift;

public class AnimatorData {

    public final RoomGift roomGift;

    public AnimatorData(RoomGift roomGift) {
        this.roomGift = roomGift;
    }
}
