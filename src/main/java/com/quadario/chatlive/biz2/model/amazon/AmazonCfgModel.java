/*
 * Gson model for an API response carrying object-storage settings under the data key: access key
 * id, secret, session token, expiration, base path, bucket, object path and key, and region.
 */
package com.quadario.chatlive.biz2.model.amazon;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.net2.ApiResponse;

/**
 * 亚马逊配置相关的model
 */

public class AmazonCfgModel extends ApiResponse {


    /**
     * data : {"AccessKeyId":"","SecretAccessKey":"","SessionToken":"","Expiration":"","basePath":"","bucketName":"","objectPath":"","objectKey":"","region":""}
     */

    @SerializedName("data")
    public DataBean data = new DataBean();

    public static class DataBean {
        /**
         * AccessKeyId :
         * SecretAccessKey :
         * SessionToken :
         * Expiration :
         * basePath :
         * bucketName :
         * objectPath :
         * objectKey :
         * region :
         */

        @SerializedName("AccessKeyId")
        public String accessKeyId = "";
        @SerializedName("SecretAccessKey")
        public String secretAccessKey = "";
        @SerializedName("SessionToken")
        public String sessionToken = "";
        @SerializedName("Expiration")
        public String expiration = "";
        @SerializedName("basePath")
        public String basePath = "";
        @SerializedName("bucketName")
        public String bucketName = "";
        @SerializedName("objectPath")
        public String objectPath = "";
        @SerializedName("objectKey")
        public String objectKey = "";
        @SerializedName("region")
        public String region = "";
    }
}
