/*
 * A gift sent in a room, as the room's IM pushes it: the gift, how many, the sender (from) and the
 * receiver.
 */
package com.quadario.chatlive.biz2.model.im;

public class RoomGift extends BaseRoomMessage {

    public String giftid = "";
    public int count;
    public String touid = "";
    public String tonick = "";
}
