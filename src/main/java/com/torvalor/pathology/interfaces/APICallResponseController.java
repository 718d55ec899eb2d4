package com.torvalor.pathology.interfaces;

import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;

/*
*
* This interface is responsible for handling the API Success / Failure response
* */
public interface APICallResponseController {
    /**
     * Receives the API result as one wrapped response object.
     */
    void onAPIResponseReceived(APIReceivedResponse response);
}
