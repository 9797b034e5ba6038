/*
 * The server's reply when a host starts a voice room: the room's channel, background photo, start
 * time (ms), host and visitor count. DataBean travels to the room screen as a Parcelable extra.
 */
package com.quadario.chatlive.biz2.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadario.chatlive.net2.ApiResponse;

public class StartVoiceRoomModel extends ApiResponse {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean is Parcelable so the start data can be put into an Intent for the room screen. The
     * Parcel constructor and writeToParcel must handle the same fields in the same order.
     */
    public static class DataBean implements Parcelable {
        public String uid;
        public String channelId;
        public String startTime;
        public String personNum;
        public PhotoBean photo;
        public UinfoBean uInfo;

        public String getUid() {
            return uid;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getPersonNum() {
            return personNum;
        }

        public PhotoBean getPhoto() {
            return photo;
        }

        public UinfoBean getuInfo() {
            return uInfo;
        }

        public static class PhotoBean {
            public String imgurl;
            public String value;

            public String getImgurl() {
                return imgurl;
            }

            public String getValue() {
                return value;
            }
        }

        public static class UinfoBean {
            public String avatar;
            public String nick;

            public String getAvatar() {
                return avatar;
            }

            public String getNick() {
                return nick;
            }
        }

        /**
         * Used when the data is built from the server's reply; the Parcel constructor is the only
         * other way in.
         */
        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel wrote: four strings, then a flag byte and two
         * strings for photo, then a flag byte and two strings for uInfo. A field added, dropped or
         * moved on one side alone shifts every later read.
         */
        protected DataBean(Parcel in) {
            uid = in.readString();
            channelId = in.readString();
            startTime = in.readString();
            personNum = in.readString();
            // A zero byte means photo was null when written, so it stays null and no strings are
            // consumed for it; the next byte read is then uInfo's flag.
            if (in.readByte() != 0) {
                photo = new PhotoBean();
                photo.imgurl = in.readString();
                photo.value = in.readString();
            }
            if (in.readByte() != 0) {
                uInfo = new UinfoBean();
                uInfo.avatar = in.readString();
                uInfo.nick = in.readString();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(channelId);
            dest.writeString(startTime);
            dest.writeString(personNum);
            // The flag lets the reader tell a missing photo from a photo whose imgurl and value
            // are null: 1 is followed by two strings, 0 by none.
            dest.writeByte((byte) (photo != null ? 1 : 0));
            if (photo != null) {
                dest.writeString(photo.imgurl);
                dest.writeString(photo.value);
            }
            dest.writeByte((byte) (uInfo != null ? 1 : 0));
            if (uInfo != null) {
                dest.writeString(uInfo.avatar);
                dest.writeString(uInfo.nick);
            }
        }

        @Override
        public int describeContents() {
            // 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android finds CREATOR by this exact name to rebuild DataBean from a Parcel, and newArray
         * to make typed arrays of it.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
