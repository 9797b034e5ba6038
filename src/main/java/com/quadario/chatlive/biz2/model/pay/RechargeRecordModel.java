/*
 * The user's recharges, newest first: the product, the coins credited and when (ms).
 */
package com.quadario.chatlive.biz2.model.pay;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.List;

public class RechargeRecordModel extends ApiResponse {

    public List<Record> data;

    public static class Record {
        public String goods_id;
        public long coins;
        public long time;
    }
}
