/*
 * Parcelable wrapper around one integer status code. Gson fills it from the "status" key, and it
 * travels inside an OrderBooking parcel.
 */
package com.torvalor.pathology.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Status of a booking, one of AppConstants.BOOKING_STATUS
 * */
public class BookingOrderStatus implements Parcelable {
    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Reads the single int writeToParcel writes; the two must change together if a field is added.
     */
    protected BookingOrderStatus(Parcel in) {
        status = in.readInt();
    }

    public static final Creator<BookingOrderStatus> CREATOR = new Creator<BookingOrderStatus>() {
        @Override
        public BookingOrderStatus createFromParcel(Parcel in) {
            return new BookingOrderStatus(in);
        }

        @Override
        public BookingOrderStatus[] newArray(int size) {
            return new BookingOrderStatus[size];
        }
    };

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
    }
}
