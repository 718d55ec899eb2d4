/*
 * Parcelable booking record that Gson parses from the orderBookings list and screens pass along in
 * a Parcel. The nested lab and status objects are Parcelable themselves and go through
 * writeParcelable, so the whole booking, children included, travels as one parcel. Boxed Integer
 * and Double fields use writeValue and readValue, which keep null apart from zero. Strings use
 * writeString.
 */
package com.torvalor.pathology.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * A test booking with its sample collection address, prescription, lab and status
 * */
public class OrderBooking implements Parcelable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("patientName")
    private String patientName;
    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;
    @Expose
    @SerializedName("sampleCollectionAddress")
    private String sampleCollectionAddress;
    @Expose
    @SerializedName("prescription")
    private String prescription;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
    @Expose
    @SerializedName("lab")
    private LabDetails labDetails;
    @Expose
    @SerializedName("requestStatus")
    private BookingOrderStatus requestStatus;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected OrderBooking(Parcel in) {
        // readValue reads the type marker writeValue wrote first, so a null id comes back as null,
        // not 0.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        patientName = in.readString();
        mobileNo = in.readString();
        sampleCollectionAddress = in.readString();
        prescription = in.readString();
        createdAt = in.readString();
        // Likewise a booking without a location keeps null latitude and longitude through the
        // parcel.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        // readParcelable reads the class name written by writeParcelable and builds the object
        // with that class's CREATOR, looked up through the given class loader. A null written lab
        // reads back as null.
        labDetails = in.readParcelable(LabDetails.class.getClassLoader());
        requestStatus = in.readParcelable(BookingOrderStatus.class.getClassLoader());
    }

    public static final Creator<OrderBooking> CREATOR = new Creator<OrderBooking>() {
        @Override
        public OrderBooking createFromParcel(Parcel in) {
            return new OrderBooking(in);
        }

        @Override
        public OrderBooking[] newArray(int size) {
            return new OrderBooking[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSampleCollectionAddress() {
        return sampleCollectionAddress;
    }

    public String getPrescription() {
        return prescription;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public LabDetails getLabDetails() {
        return labDetails;
    }

    public BookingOrderStatus getRequestStatus() {
        return requestStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the contract with the Parcel constructor: ten values, read back one
        // for one in this order.
        parcel.writeValue(id);
        parcel.writeString(patientName);
        parcel.writeString(mobileNo);
        parcel.writeString(sampleCollectionAddress);
        parcel.writeString(prescription);
        parcel.writeString(createdAt);
        parcel.writeValue(latitude);
        parcel.writeValue(longitude);
        // The flags argument is passed through to the nested lab and status writes.
        parcel.writeParcelable(labDetails, i);
        parcel.writeParcelable(requestStatus, i);
    }
}
