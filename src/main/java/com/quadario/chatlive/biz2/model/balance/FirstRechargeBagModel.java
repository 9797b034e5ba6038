/*
 * The first-recharge offer: status tells whether the server offers it to the user (only while the
 * user has never recharged), goods the product it sells.
 */
package com.quadario.chatlive.biz2.model.balance;

import com.quadario.chatlive.net2.ApiResponse;

public class FirstRechargeBagModel extends ApiResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean status;
        private Goods goods;

        public boolean getStatus() {
            return status;
        }

        public Goods getGoods() {
            return goods;
        }
    }

    public static class Goods {
        private String goods_id;

        public String getGoods_id() {
            return goods_id;
        }
    }
}
