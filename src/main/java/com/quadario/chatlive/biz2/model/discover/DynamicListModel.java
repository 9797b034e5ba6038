/*
 * Posts of the discover feed: a post's images (url and size) and its video's url.
 */
package com.quadario.chatlive.biz2.model.discover;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class DynamicListModel extends ApiResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public List<DynamicModel> items = new ArrayList<>();

        public static class DynamicModel {
            public List<ImgBean> img = new ArrayList<>();
            public String video = "";

            public static class ImgBean {
                public int width;
                public int height;
                public String simg = "";
            }
        }
    }
}
