package com.torvalor.pathology.interfaces;

/*
* This interface is responsible for Communicating the API Response received.
* */
public interface APICallResponseObserver {

    //OnSuccess Callback
    public void onSuccess(Object object, Integer apiMethodCode);
    //OnFailure Callback
    public void onFailure(Object responseBody, Throwable t, Integer apiMethodCode);
}
