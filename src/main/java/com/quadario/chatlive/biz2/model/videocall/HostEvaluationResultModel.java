/*
 * The server's answer to a rating: data true when it was taken, otherwise false with the reason in
 * errMsg.
 */
package com.quadario.chatlive.biz2.model.videocall;

import com.quadario.chatlive.net2.ApiResponse;

public class HostEvaluationResultModel extends ApiResponse {

    public Boolean data = Boolean.FALSE;
}
