package com.torvalor.pathology.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
* The purpose of this class model is to bind the status of the API response
* On Success / On Error
*
* */
public class ResponseStatusBaseModel {
    /**
     * Bound from the "responseStatus" key, unlike the other models that use "common", though the
     * accessors are still named getCommon and setCommon.
     */
    @Expose
    @SerializedName("responseStatus")
    private ResponseStatus responseStatus;

    public ResponseStatus getCommon() {
        return responseStatus;
    }

    public void setCommon(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    @Override
    public String toString() {
        return "ResponseStatusBaseModel{" +
                "responseStatus=" + responseStatus +
                '}';
    }
}
