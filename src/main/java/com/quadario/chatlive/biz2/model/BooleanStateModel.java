/*
 * A server reply that carries only its outcome: errCode 0 when the action was done.
 */
package com.quadario.chatlive.biz2.model;

import com.quadario.chatlive.net2.ApiResponse;

public class BooleanStateModel extends ApiResponse {
}
