/*
 * Gson model of a reply about one user. It has the shared status block under "common" and, under
 * "data", the Customer record and a boolean flag. Callers reach the user through
 * getData().getCustomer(); getData() returns null when the reply has no data object.
 */
package com.torvalor.pathology.model.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.pojo.ResponseStatus;

/*
 * Binds the user replies: the "common" status and the user with its receive-orders flag
 * */
public class UserResponseBaseModel {
    @Expose
    @SerializedName("common")
    private ResponseStatus responseStatus;
    @Expose
    @SerializedName("data")
    private Data data;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        @Expose
        @SerializedName("user")
        private Customer customer;
        @Expose
        @SerializedName("receiveNotification")
        private boolean receiveNotification;

        public Customer getCustomer() {
            return customer;
        }

        public boolean isReceiveNotification() {
            return receiveNotification;
        }
    }
}
