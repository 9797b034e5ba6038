/*
 * A text message sent during a video call, as the call's IM carries it: the text and the
 * sender's nickname.
 */
package com.quadario.chatlive.biz2.model.videocall;

import com.quadario.chatlive.biz2.model.im.BaseRoomMessage;

public class TransCallMessageModel extends BaseRoomMessage {

    public String nickName;
    public String text;
}
