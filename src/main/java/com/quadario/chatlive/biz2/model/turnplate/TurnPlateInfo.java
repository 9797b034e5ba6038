/*
 * A room's lucky turnplate: its id, room and channel, its state (open while users join, playing once
 * the first player is out, end when one is left, close when the host closed it), the players in
 * wheel order, the player the last spin put out and, at the end, the winner.
 */
package com.quadario.chatlive.biz2.model.turnplate;

import java.util.ArrayList;
import java.util.List;

public class TurnPlateInfo {

    public static final String STATE_OPEN = "open";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_END = "end";
    public static final String STATE_CLOSE = "close";

    public String id = "";
    public String roomid = "";
    public String channelid = "";
    public String state = "";
    public List<Player> players = new ArrayList<>();
    public Player eliminated;
    public int eliminatedIndex = -1;
    public Player winner;

    public static class Player {
        public String uid = "";
        public String nick = "";
        public String avatar = "";
    }

    /** The player's place on the wheel, or -1. */
    public int indexOf(String uid) {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).uid.equals(uid)) {
                return i;
            }
        }
        return -1;
    }
}
