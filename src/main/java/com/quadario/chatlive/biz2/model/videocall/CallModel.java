/*
 * One one-to-one call as the server tells of it, in its replies and in its IM pushes: the channel,
 * the type (1 voice, 2 video), the caller (uid, nick, avatar, gender), the callee, the callee's
 * price in coins a minute, the free seconds, and the state (calling, accept, reject, ended).
 * Result is the server's reply that carries it.
 */
package com.quadario.chatlive.biz2.model.videocall;

import com.quadario.chatlive.net2.ApiResponse;

public class CallModel {

    public static class Result extends ApiResponse {
        public CallModel data;
    }

    public String channelId;
    public int type;
    public String uid;
    public String nick;
    public String avatar;
    public String gender;
    public String touid;
    public int price;
    public int freeTime;
    public String state;
}
