/*
 * One list of tasks (daily tasks, or the others): each task with its progress towards its target,
 * its reward and its state (0 under way, 1 done and its award waiting, 2 award received).
 */
package com.quadario.chatlive.biz2.model.task;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

public class TaskListModel extends BaseListModel<TaskListModel.TaskBean> {

    public DataBean data;

    @Override
    public List<TaskBean> getListData() {
        return data == null || data.items == null ? new ArrayList<>() : data.items;
    }

    public static class DataBean {
        public List<TaskBean> items;
    }

    public static class TaskBean {
        public String id;
        public String type;
        public String name;
        public int progress;
        public int target;
        public int status;
        public List<SignInfoModel.RewardItemInfo> rewards;
    }
}
