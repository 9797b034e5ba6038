/*
 * A live room's wish list as the server sends it: each wish's gift, the number wished for, how many
 * have been sent in the room so far, and the host's repay text.
 */
package com.quadario.chatlive.biz2.model.stream;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class WishListModel extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public List<ItemBeans> items = new ArrayList<>();
    }

    public static class ItemBeans {
        private String giftid = "";
        private int number;
        private int current;
        private String repay = "";

        public ItemBeans() {
        }

        public ItemBeans(String giftid, int number) {
            this.giftid = giftid;
            this.number = number;
        }

        public String getGiftid() {
            return giftid;
        }

        public int getNumber() {
            return number;
        }

        public int getCurrent() {
            return current;
        }

        public String getRepay() {
            return repay;
        }
    }
}
