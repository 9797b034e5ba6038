/*
 * The outcome of one gift send: errCode 0 when the coins moved (data.coins is then the sender's
 * balance left, data.giftRet the gift given), or the server's error code and message. tag is the
 * id of the gift sent, or what the sender tags it with.
 */
package com.quadario.chatlive.biz2.model.gift;

import com.quadario.chatlive.net2.ApiResponse;

public class SendGiftModel extends ApiResponse {

    public String tag = "";

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public long coins;
        public GiftRet giftRet;

        public GiftRet getGiftRet() {
            return giftRet;
        }
    }

    public static class GiftRet {
        public String giftId;

        public String getGiftId() {
            return giftId;
        }
    }
}
