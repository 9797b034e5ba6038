/*
 * The caller's daily sign-in state: the days signed in a row, whether today is signed, and the
 * reward of each day of the week's round.
 */
package com.quadario.chatlive.biz2.model.task;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.List;

public class SignInfoModel extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public int signDays;
        public boolean signedToday;
        public List<RewardItemInfo> rewards;
    }

    /** A reward: what (coin...) and how many. */
    public static class RewardItemInfo {
        public String type;
        public int num;
    }
}
