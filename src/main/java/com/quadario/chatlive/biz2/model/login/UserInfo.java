/*
 * A user's profile as the server sends it.
 */
package com.quadario.chatlive.biz2.model.login;

public class UserInfo {

    public String uid = "";

    public String nick = "";

    public String avatar = "";

    public String gender;

    public String age = "";

    public String country = "";

    /** The user's phone numbers, '|'-separated. */
    public String phone = "";

    /** Whether the user may pay through the app store's billing only. */
    public boolean googlePayOnly;
}
