/*
 * The server's summary when the host ends a voice room: income, new fans and duration (seconds).
 */
package com.quadario.chatlive.biz2.model.voiceroom;

import com.quadario.chatlive.net2.ApiResponse;

public class VoiceRoomFinishModel extends ApiResponse {

    public DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int income;
        public int newFans;
        public long duration;

        public int getNewFans() {
            return newFans;
        }
    }
}
