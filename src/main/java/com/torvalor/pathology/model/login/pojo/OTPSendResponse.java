/*
 * Binds the OTP send response: the shared status sits under "common", and under "data" is a holder
 * whose only value is the otpId string.
 */
package com.torvalor.pathology.model.login.pojo;

import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.pojo.ResponseStatus;

public class OTPSendResponse {
    @SerializedName("common")
    private ResponseStatus common;
    @SerializedName("data")
    private Data data;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OTPSendResponse{" +
                "common=" + common +
                ", data=" + data +
                '}';
    }

    /**
     * This is a non-static inner class with no toString, so toString above prints it in the
     * default class-and-hash form.
     */
    public class Data {
        @SerializedName("otpId")
        private String otpId;

        public String getOtpId() {
            return otpId;
        }

        public void setOtpId(String otpId) {
            this.otpId = otpId;
        }
    }
}
