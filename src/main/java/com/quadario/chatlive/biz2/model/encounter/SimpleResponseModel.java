/*
 * A server reply that carries no data: just its error code (0 on success) and message.
 */
package com.quadario.chatlive.biz2.model.encounter;

import com.quadario.chatlive.net2.ApiResponse;

public class SimpleResponseModel extends ApiResponse {
}
