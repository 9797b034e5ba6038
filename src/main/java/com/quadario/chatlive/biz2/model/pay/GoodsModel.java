/*
 * The coin tiers the server sells: each with its product id, the coins it buys, the coins given on
 * top and its price in US dollars.
 */
package com.quadario.chatlive.biz2.model.pay;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.List;

public class GoodsModel extends ApiResponse {

    public List<Goods> data;

    public static class Goods {
        public String goods_id;
        public int coins;
        public int give;
        public double price;
    }
}
