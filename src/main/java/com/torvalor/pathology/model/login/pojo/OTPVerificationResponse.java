package com.torvalor.pathology.model.login.pojo;

import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.pojo.ResponseStatus;

/**
 * Gson binding of the OTP verification reply: a "common" status and a "data" object holding the
 * custom token.
 */
public class OTPVerificationResponse {
    @SerializedName("common")
    private ResponseStatus responseStatus;
    @SerializedName("data")
    private Data data;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("customToken")
        private String customToken;

        public String getCustomToken() {
            return customToken;
        }
    }
}
