/*
 * A user's profile as the server sends it.
 */
package com.quadario.chatlive.biz2.model.login;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

    public String uid = "";

    public String nick = "";

    public String avatar = "";

    public String gender;

    public String age = "";

    public String country = "";

    /** The user's phone numbers, '|'-separated. */
    public String phone = "";

    /** The ids of the user's hobbies (values of the client config's hobby lists). */
    public List<Integer> tags = new ArrayList<>();

    /** Whether the user may pay through the app store's billing only. */
    public boolean googlePayOnly;

    /** The user's details: the country among them. */
    public Detail detail;

    public static class Detail {
        public String country = "";

        public String getCountry() {
            return country;
        }
    }

    /** The user's intro video. */
    public String video = "";

    /** 1 for a host (a paid chat partner). */
    public int ml;

    /** "1" for a member of the VIP or of the SVIP grade. */
    public String vip = "";
    public String svip = "";

    /** 1 while the user is live. */
    public int playstatus;

    /** A host's star level (0 none); newml is 1 for a new host. */
    public int mllevel;
    public int newml;

    /** Whether the user picked this user on the page showing it; not from the server. */
    public transient boolean selected;

    public boolean isNewMLUser() {
        return newml == 1;
    }
}
