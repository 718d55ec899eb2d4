/*
 * Binds a booking API response, read by Gson from its "common" and "data" keys, and lets the
 * result travel between Android components as a Parcelable. The outer model holds the response
 * status plus a Data holder, and Data holds the order booking and its order status. Parceling is
 * recursive: the outer writeToParcel writes Data, whose own writeToParcel writes its two children,
 * and each CREATOR rebuilds its object by reading fields back in the same order.
 */
package com.torvalor.pathology.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.pojo.ResponseStatus;

/*
* This model class is responsible for binding the data under the Booking response
* */
public class BookingInfoBaseModel implements Parcelable {
    @Expose
    @SerializedName("common")
    private ResponseStatus responseStatus;
    @Expose
    @SerializedName("data")
    private Data data;

    /**
     * Only data is read back, matching writeToParcel, so an instance rebuilt from a Parcel has a
     * null responseStatus.
     */
    protected BookingInfoBaseModel(Parcel in) {
        data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static field; Android finds it by name to rebuild
     * single instances and arrays.
     */
    public static final Creator<BookingInfoBaseModel> CREATOR = new Creator<BookingInfoBaseModel>() {
        @Override
        public BookingInfoBaseModel createFromParcel(Parcel in) {
            return new BookingInfoBaseModel(in);
        }

        @Override
        public BookingInfoBaseModel[] newArray(int size) {
            return new BookingInfoBaseModel[size];
        }
    };

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is passed on, so the nested Data is written with the same flags.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(data, i);
    }

    /**
     * Static nested class, so a Parcel can rebuild a Data through its static CREATOR.
     */
    public static class Data implements Parcelable {
        @Expose
        @SerializedName("OrderBooking")
        private OrderBooking orderBooking;
        @Expose
        @SerializedName("OrderStatus")
        private BookingOrderStatus bookingOrderStatus;

        /**
         * Reads must follow the write order in writeToParcel below, orderBooking first and then
         * bookingOrderStatus. Swapping the order on only one side would hand each field the
         * other's bytes.
         */
        protected Data(Parcel in) {
            orderBooking = in.readParcelable(OrderBooking.class.getClassLoader());
            bookingOrderStatus = in.readParcelable(BookingOrderStatus.class.getClassLoader());
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public OrderBooking getOrderBooking() {
            return orderBooking;
        }

        public void setOrderBooking(OrderBooking orderBooking) {
            this.orderBooking = orderBooking;
        }

        public BookingOrderStatus getBookingOrderStatus() {
            return bookingOrderStatus;
        }

        public void setBookingOrderStatus(BookingOrderStatus bookingOrderStatus) {
            this.bookingOrderStatus = bookingOrderStatus;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(orderBooking, i);
            parcel.writeParcelable(bookingOrderStatus, i);
        }
    }

    /**
     * Data has no toString of its own, so it prints in the default class-and-hash form.
     */
    @Override
    public String toString() {
        return "BookingInfoBaseModel{" +
                "responseStatus=" + responseStatus +
                ", data=" + data +
                '}';
    }
}
