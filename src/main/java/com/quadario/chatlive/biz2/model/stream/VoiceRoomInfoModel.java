/*
 * The server's view of a voice room: whether it is playing (playStatus "0" when ended), its host,
 * channel, background, visitor count and the eight seats.
 */
package com.quadario.chatlive.biz2.model.stream;

import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomInfoModel extends ApiResponse {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * playStatus is a String, so the ended check compares with "0"; it is null when the reply
         * lacks the field.
         */
        public String playStatus;
        public String uid;
        public String nick;
        public String avatar;
        public String gender;
        public String channelId;
        public String personNum;
        /**
         * photo reuses StartVoiceRoomModel's PhotoBean, so a background has the same imgurl and
         * value shape whether it comes from starting a room or from asking about one.
         */
        public StartVoiceRoomModel.DataBean.PhotoBean photo;
        /**
         * liveUsers starts as an empty list, so a DataBean whose seats were never set iterates as
         * empty instead of throwing.
         */
        public List<VoiceRoomMBean> liveUsers = new ArrayList<>();

        public String getPlayStatus() {
            return playStatus;
        }

        public String getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getPersonNum() {
            return personNum;
        }

        public StartVoiceRoomModel.DataBean.PhotoBean getPhoto() {
            return photo;
        }

        /**
         * Returns the list itself, so changes the caller makes to it alter this model's seats.
         */
        public List<VoiceRoomMBean> getLiveUsers() {
            return liveUsers;
        }
    }
}
