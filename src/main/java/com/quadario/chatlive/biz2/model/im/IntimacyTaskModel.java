/*
 * Holds progress for five intimacy tasks, each an ItemData with step, current, target and finish
 * values. Every task object starts non-null, so a missing key reads as its defaults.
 */
package com.quadario.chatlive.biz2.model.im;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.net2.ApiResponse;

public class IntimacyTaskModel extends ApiResponse {

    @SerializedName("data")
    public Data data = new Data();

    public static class Data{
        //跟主播私聊
        public ItemData follow = new ItemData();
        //公屏聊天上限
        public ItemData roommsg = new ItemData();
        //观看直播时长
        public ItemData watchroom = new ItemData();
        //打赏礼物数量
        public ItemData sendgift = new ItemData();
        //连麦时长
        public ItemData michat = new ItemData();
    }

    /**
     * current, limit and finish start at -1, which stays when the response omits the key and keeps
     * that case apart from a real 0.
     */
    public static class ItemData{

        /**    1: 跟主播私聊
         2:  公屏聊天上限
         3:  观看直播时长
         4:  打赏礼物数量
         5:  连麦时长
         */
        public String type = null;

        /**   单次增加值  */
        public int add = 0;

        /**   当前值  */
        public int current = -1;

        /**   目标值  */
        public int limit = -1;
        /**    是否完成该项  1  完成   0  未完成  */
        public int finish  = -1;
        /**    是否该项占比   */
        public int ratio = 0;

    }
}
