/*
 * A party-task broadcast as the IM pushes it to everyone: a host (hostid, nick) started or finished
 * a party task in their live room.
 */
package com.quadario.chatlive.biz2.model.im.broadcastgift;

public class LivePartyTaskModel {

    public static final int TYPE_START = 1;
    public static final int TYPE_FINISH = 2;

    public int action;
    public String nick = "";
    public String hostid = "";
}
