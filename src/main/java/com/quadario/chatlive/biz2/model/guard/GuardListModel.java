/*
 * Holds a list of guard entries, each with its time fields as strings and a nested UserInfo. Data
 * and items start non-null, so an empty response still gives an empty list.
 */
package com.quadario.chatlive.biz2.model.guard;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GuardListModel extends BaseListModel{

    public Databean data = new Databean();
    public class Databean{

        public List<Star> items = new ArrayList<>();


    }

    public static class Star{
        public String endtime;
        public String expire;
        public String gdtype;
        public String uid;
        public String leftday;
        public UserInfo uinfo = new UserInfo();

        public int noData = 0;  //0：数据为空   1：数据不为空
    }

}
