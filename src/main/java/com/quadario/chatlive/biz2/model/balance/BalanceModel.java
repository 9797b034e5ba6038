/*
 * The signed-in user's coin balance as the buy-gold sheet reads it: data is the number of coins.
 */
package com.quadario.chatlive.biz2.model.balance;

import com.quadario.chatlive.net2.ApiResponse;

public class BalanceModel extends ApiResponse {

    private Balance data;

    /** The coins, or null when the reply had none. */
    public Object getData() {
        return data == null ? null : data.balance;
    }

    static class Balance {
        long balance;
    }
}
