/*
 * The VIP page's data: the user's VIP type (0 none, 1 SVIP, 2 VIP), the grade cards, the price
 * options and the privileges, two a row, named by their string resources.
 */
package com.quadario.chatlive.biz2.model.pay;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.List;

public class VipInfoModel extends ApiResponse {

    public Data data;

    public static class Data {
        public int type;
        public List<Grade> grades;
        public List<VipPriceModel> prices;
        public List<List<String>> privileges;
    }

    public static class Grade {
        public String title;
        public String content1;
        public String content2;
    }
}
