/*
 * The server's reply to a figure code request: the code to show, which the user types back to sign
 * in.
 */
package com.quadario.chatlive.biz2.model.login;

import com.quadario.chatlive.net2.ApiResponse;

public class FigureCodeModel extends ApiResponse {

    public Data data;

    public static class Data {
        public String code;
    }
}
