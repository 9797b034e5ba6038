/*
 * One coin tier of the buy-gold grid: the coins it buys and the coins given on top, its price and
 * currency symbol, the pay channel and the store's product id.
 */
package com.quadario.chatlive.libcenter.bean;

public class GoldBuyBean {

    private int goldCount;
    private int giveCount;
    private double price;
    private String dollarSign = "";
    private String payType;
    private String productId;

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public void setGiveCount(int giveCount) {
        this.giveCount = giveCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDollarSign() {
        return dollarSign;
    }

    public void setDollarSign(String dollarSign) {
        this.dollarSign = dollarSign;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
