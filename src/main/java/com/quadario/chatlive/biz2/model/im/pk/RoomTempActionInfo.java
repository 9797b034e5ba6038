/*
 * A live room's passing state as the room's IM pushes it: the host's gift wishes, each a gift, the
 * number the host wishes for and how many of it the room has sent so far.
 */
package com.quadario.chatlive.biz2.model.im.pk;

import java.util.ArrayList;
import java.util.List;

public class RoomTempActionInfo {

    public static class GiftWish {
        public List<GiftWishItemBean> items = new ArrayList<>();

        public static class GiftWishItemBean {
            public String giftid = "";
            public int current;
            public int number;
        }
    }
}
