/*
 * A user's profile line as the lists of users carry it (room members, fans, close friends, recent
 * chats, the blacklist): id, nick, avatar, gender, age and country. isSelected is the list's own
 * mark, not the server's: an invite list sets it once the user is invited or already in the room.
 */
package com.quadario.chatlive.biz2.model.user;

public class ZjUnifoBean {

    public String uid = "";
    public String nick = "";
    public String avatar = "";
    public String gender = "";
    public String age = "";
    public String country = "";
    public transient boolean isSelected;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }
}
