/*
 * Gson model of a paged booking list reply. The shared status block comes from "common", and
 * "data" holds the page's bookings plus a pagination block. Each level can be null when its key is
 * missing, so callers reach the list through getData() and then getOrderBookingList().
 */
package com.torvalor.pathology.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.pojo.ResponseStatus;

import java.util.ArrayList;

/*
 * One page of a user's bookings, with whether the page had content
 * */
public class BookingOrderListBaseModel {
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
        @SerializedName("orderBookings")
        private ArrayList<OrderBooking> orderBookingList;
        @Expose
        @SerializedName("pagination")
        private Pagination pagination;

        public ArrayList<OrderBooking> getOrderBookingList() {
            return orderBookingList;
        }

        public Pagination getPagination() {
            return pagination;
        }
    }

    public class Pagination {
        @Expose
        @SerializedName("asContent")
        private boolean asContent;

        /**
         * False both when the server sends false and when the key is absent.
         */
        public boolean isAsContent() {
            return asContent;
        }
    }
}
