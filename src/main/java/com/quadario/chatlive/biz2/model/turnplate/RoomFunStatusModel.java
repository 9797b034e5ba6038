/*
 * What is going on in a room: whether a lucky turnplate is open (zhuanpan, with the channel it
 * belongs to) and the room's notice.
 */
package com.quadario.chatlive.biz2.model.turnplate;

import com.quadario.chatlive.net2.ApiResponse;

public class RoomFunStatusModel extends ApiResponse {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public Zhuanpan zhuanpan;
        public Roomnotice roomnotice;

        public Zhuanpan getZhuanpan() {
            return zhuanpan;
        }

        public Roomnotice getRoomnotice() {
            return roomnotice;
        }
    }

    public static class Zhuanpan {
        public int open;
        public String channelid = "";

        public boolean openIs() {
            return open == 1;
        }

        public String getChannelid() {
            return channelid;
        }
    }

    public static class Roomnotice {
        public String content = "";

        public String getContent() {
            return content;
        }
    }
}
