/*
 * The gifts offered in one place (a voice room, a live room): each item's id and price in coins,
 * and whether the panel has it checked.
 */
package com.quadario.chatlive.biz2.model.gift;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.List;

public class GiftModel extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String id = "";
            public String price = "0";
            private transient boolean checked;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
