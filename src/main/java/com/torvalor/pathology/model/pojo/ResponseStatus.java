/*
 * Gson model of the status block: a success flag, a numeric code and a message. When the block
 * omits them, the two primitives default to false and 0, so isStatus returns false for a missing
 * status.
 */
package com.torvalor.pathology.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Status block of every API reply, bound from its "common" object
 * */
public class ResponseStatus {
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("responseCode")
    private int responseCode;
    @Expose
    @SerializedName("message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For logging. A null message prints as message='null'.
        return "ResponseStatus{" +
                "status=" + status +
                ", responseCode=" + responseCode +
                ", message='" + message + '\'' +
                '}';
    }
}
