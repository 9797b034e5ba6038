/*
 * The server's reply to a turnplate close: the turnplate as it stands after it.
 */
package com.quadario.chatlive.biz2.model.turnplate;

import com.quadario.chatlive.net2.ApiResponse;

public class TurnPlateCloseModel extends ApiResponse {

    public TurnPlateInfo data;
}
