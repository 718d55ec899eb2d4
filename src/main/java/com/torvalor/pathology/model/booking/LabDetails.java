/*
 * Parcelable lab record with an id, a name and a contact number. Gson fills it from a reply, and
 * it is carried inside an OrderBooking parcel. The Parcel constructor and writeToParcel form a
 * pair, a long followed by two strings.
 */
package com.torvalor.pathology.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * The lab of a report or a booking
 * */
public class LabDetails implements Parcelable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("contactNumber")
    private String contactNumber;

    /**
     * writeString and readString carry null as null, so a missing name or contact number survives
     * the round trip.
     */
    protected LabDetails(Parcel in) {
        id = in.readLong();
        name = in.readString();
        contactNumber = in.readString();
    }

    public static final Creator<LabDetails> CREATOR = new Creator<LabDetails>() {
        @Override
        public LabDetails createFromParcel(Parcel in) {
            return new LabDetails(in);
        }

        @Override
        public LabDetails[] newArray(int size) {
            return new LabDetails[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as the Parcel constructor
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(contactNumber);
    }
}
