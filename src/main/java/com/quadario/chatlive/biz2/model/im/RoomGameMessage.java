/*
 * The result of a room game in the room's chat: the game (finger game or dice) and the value
 * drawn (1 stone, 2 scissors, 3 paper; or the dice's 1 to 6).
 */
package com.quadario.chatlive.biz2.model.im;

public class RoomGameMessage extends BaseRoomMessage {

    public static final String GAME_TYPE_CAIQUAN = "1";
    public static final String GAME_TYPE_SHAIZI = "2";

    public String gameId = "";
    public String value = "";
}
