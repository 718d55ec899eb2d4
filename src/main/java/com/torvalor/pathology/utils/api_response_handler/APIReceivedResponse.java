/*
 * Immutable result of an API call with its status, optional payload, optional error and a job ID
 * that ties it to the request it answers. Each factory sets the fields for one status. Loading has
 * no data or error. Success has data but no error. Error can carry both data and the throwable.
 */
package com.torvalor.pathology.utils.api_response_handler;

public class APIReceivedResponse {
    public final ApiCallStatus apiCallStatusReceived;
    public final Object dataValue;
    public final Throwable errorReceived;
    public final Integer jobID;

    private APIReceivedResponse(ApiCallStatus apiCallStatusReceived, Object dataValue, Throwable errorReceived, Integer jobID) {
        this.apiCallStatusReceived = apiCallStatusReceived;
        this.dataValue = dataValue;
        this.errorReceived = errorReceived;
        this.jobID = jobID;
    }

    public static APIReceivedResponse loading(Integer jobID) {
        return new APIReceivedResponse(ApiCallStatus.LOADING, null, null, jobID);
    }

    public static APIReceivedResponse success(Object dataValue,Integer jobID) {
        return new APIReceivedResponse(ApiCallStatus.SUCCESS, dataValue, null, jobID);
    }

    public static APIReceivedResponse error(Object dataValue, Throwable error,Integer jobID) {
        return new APIReceivedResponse(ApiCallStatus.ERROR, dataValue, error, jobID);
    }
}
