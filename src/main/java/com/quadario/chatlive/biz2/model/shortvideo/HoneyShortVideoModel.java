/*
 * One page of short videos: each video's id, author (uid, nick, avatar), url, cover and like count.
 * The feed keeps on each item whether the signed-in user likes it and follows its author, whether
 * the server was asked, and the gifts sent to it that are still to be shown.
 */
package com.quadario.chatlive.biz2.model.shortvideo;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class HoneyShortVideoModel extends BaseListModel<HoneyShortVideoModel.DataBean.ItemsBean> {

    public DataBean data = new DataBean();

    @Override
    public List<DataBean.ItemsBean> getListData() {
        return data != null && data.items != null ? data.items : super.getListData();
    }

    public static class DataBean {
        public List<ItemsBean> items = new ArrayList<>();

        public static class ItemsBean {
            public String id = "";
            public String uid = "";
            public String nick = "";
            public String avatar = "";
            public String video = "";
            public String cover = "";
            public int likenum;
            public transient boolean isLiked;
            public transient boolean isLikeRequested;
            public transient boolean isFollowed;
            public transient boolean isFollowRequested;
            /** Ids of the gifts sent to this video, oldest first, not yet shown. */
            public transient Queue<String> gifts = new LinkedList<>();

            public void likeNumIncrease() {
                likenum++;
            }

            public void likeNumDecrease() {
                likenum = Math.max(0, likenum - 1);
            }
        }
    }
}
