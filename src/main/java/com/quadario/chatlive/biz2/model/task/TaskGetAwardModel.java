/*
 * The reply to claiming a task's award: the caller's coins after it. rewardItemInfo and position
 * are not sent by the server: the caller copies the claimed reward and the task's row onto it.
 */
package com.quadario.chatlive.biz2.model.task;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.List;

public class TaskGetAwardModel extends ApiResponse {

    public DataBean data;
    public transient List<SignInfoModel.RewardItemInfo> rewardItemInfo;
    public transient int position;

    public static class DataBean {
        public long coins;
    }
}
