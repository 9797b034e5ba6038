/*
 * A text said in a room's chat, as the room's IM pushes it to every member: the text (content) and
 * its sender (from).
 */
package com.quadario.chatlive.biz2.model.im;

public class RoomTextMessage extends BaseRoomMessage {

    public String content = "";
}
