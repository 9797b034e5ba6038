/*
 * The signed-in user's coin balance as the account page reads it.
 */
package com.quadario.chatlive.biz2.model.myinfo;

import com.quadario.chatlive.net2.ApiResponse;

public class MyInfoBalanceModel extends ApiResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
