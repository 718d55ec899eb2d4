/*
 * The three states an APIReceivedResponse can report for a call.
 */
package com.torvalor.pathology.utils.api_response_handler;

public enum ApiCallStatus {
    LOADING, SUCCESS, ERROR
}
