/*
 * Carries one test report entry, filled by Gson from a reports response and passed between Android
 * components as a Parcelable. Most fields are plain strings from the server, and labDetails is a
 * nested parcelable object. The two link fields, reportURL and invoiceUrl, have no key annotation
 * and are filled after parsing by TestReportsBaseModel.Data.doCreateReportAndInvoiceURL from
 * downloadId. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.torvalor.pathology.model.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.booking.LabDetails;

/*
* This model class is responsible for binding the data which is variable in nature
*
* */
public class TestReportInfo implements Parcelable {
    @SerializedName("downloadId")
    private String downloadId;
    /**
     * The server's "bookingNumber" is stored in the field id and read through getId.
     */
    @SerializedName("bookingNumber")
    private String id;
    @SerializedName("patient")
    private String patientName;
    @Expose
    @SerializedName("labObj")
    private LabDetails labDetails;
    @SerializedName("doctor")
    private String doctor;
    @SerializedName("bookedTest")
    private String testName;
    @SerializedName("createdOn")
    private String created;
    @SerializedName("labAddress")
    private String labAddress;
    @SerializedName("age")
    private String age;
    @SerializedName("ageType")
    private String ageType;
    @SerializedName("gender")
    private String gender;
    /**
     * Gson reads a JSON boolean here; a missing key leaves the default false.
     */
    @SerializedName("reportPrintable")
    private boolean reportPrintable;
    private String reportURL;
    private String invoiceUrl;

    /**
     * Read order differs from declaration order, since age, ageType and gender come before
     * patientName. Each read must line up with the matching write in writeToParcel, or values land
     * in the wrong fields.
     */
    public TestReportInfo(Parcel parcel) {
        downloadId = parcel.readString();
        id = parcel.readString();
        age = parcel.readString();
        ageType = parcel.readString();
        gender = parcel.readString();
        patientName = parcel.readString();
        labDetails = parcel.readParcelable(LabDetails.class.getClassLoader());
        doctor = parcel.readString();
        testName = parcel.readString();
        created = parcel.readString();
        labAddress = parcel.readString();
        // The boolean travels as one byte: true was written as 1, so any non-zero byte reads back
        // as true and 0 reads back as false.
        reportPrintable = parcel.readByte() != 0;
        reportURL = parcel.readString();
        invoiceUrl = parcel.readString();
    }

    public static final Creator<TestReportInfo> CREATOR = new Creator<TestReportInfo>() {
        @Override
        public TestReportInfo createFromParcel(Parcel in) {
            return new TestReportInfo(in);
        }

        @Override
        public TestReportInfo[] newArray(int size) {
            return new TestReportInfo[size];
        }
    };

    /**
     * The public no-argument constructor lets Gson and callers create an empty instance and fill
     * it through setters.
     */
    public TestReportInfo() {
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public LabDetails getLabDetails() {
        return labDetails;
    }

    public void setLabDetails(LabDetails labDetails) {
        this.labDetails = labDetails;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getLabAddress() {
        return labAddress;
    }

    public void setLabAddress(String labAddress) {
        this.labAddress = labAddress;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getReportURL() {
        return reportURL;
    }

    public boolean isReportPrintable() {
        return reportPrintable;
    }

    public void setReportPrintable(boolean reportPrintable) {
        this.reportPrintable = reportPrintable;
    }

    public void setReportURL(String reportURL) {
        this.reportURL = reportURL;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(downloadId);
        parcel.writeString(id);
        parcel.writeString(age);
        parcel.writeString(ageType);
        parcel.writeString(gender);
        parcel.writeString(patientName);
        // The nested LabDetails is written with the same flags; the constructor reads it back with
        // LabDetails' class loader.
        parcel.writeParcelable(labDetails, i);
        parcel.writeString(doctor);
        parcel.writeString(testName);
        parcel.writeString(created);
        parcel.writeString(labAddress);
        // Parcel writes the boolean as a byte here, so true becomes 1 and false becomes 0.
        parcel.writeByte((byte) (reportPrintable ? 1 : 0));
        parcel.writeString(reportURL);
        parcel.writeString(invoiceUrl);
    }
}
