/*
 * A message shown in a room's chat: who it is from.
 */
package com.quadario.chatlive.biz2.model.im;

public class BaseRoomMessage {

    public FromBean from;

    public static class FromBean {
        public String uid = "";
        public String nick = "";
        public String avatar = "";
    }
}
