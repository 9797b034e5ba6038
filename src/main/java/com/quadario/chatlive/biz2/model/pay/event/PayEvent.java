/*
 * The outcome of a purchase, posted on the EventBus channel "update_vip_balance": payStatus is true
 * only once the store has charged and the server has credited the coins.
 */
package com.quadario.chatlive.biz2.model.pay.event;

public class PayEvent {

    public boolean payStatus;

    public String productId;

    public PayEvent(boolean payStatus, String productId) {
        this.payStatus = payStatus;
        this.productId = productId;
    }
}
