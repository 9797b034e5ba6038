/*
 * One VIP price option as the price list shows it: the months, the price, the price a month and
 * the saving against the monthly price (empty for the one-month option).
 */
package com.quadario.chatlive.biz2.model.pay;

public class VipPriceModel {

    private String vipMonth;
    private String vipPrice;
    private String vipUnitPrice;
    private String percentSave;

    public String getVipMonth() {
        return vipMonth;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getVipUnitPrice() {
        return vipUnitPrice;
    }

    public String getPercentSave() {
        return percentSave;
    }
}
