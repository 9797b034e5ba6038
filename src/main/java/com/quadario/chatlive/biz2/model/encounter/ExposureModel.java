/*
 * The signed-in user's exposure boost: the multiplier on how often the user is shown, the boost's
 * whole length and the time it has left, both in milliseconds (0 left: no boost running).
 */
package com.quadario.chatlive.biz2.model.encounter;

import com.quadario.chatlive.net2.ApiResponse;

public class ExposureModel extends ApiResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public String multiple = "1";
        public long duration;
        public long left;
    }
}
