/*
 * The base of every server reply: an error code, 0 on success, and the server's message.
 */
package com.quadario.chatlive.net2;

public class ApiResponse {

    public int errCode;

    public String errMsg;
}
