/*
 * Gson model of a user record. Every field carries both @Expose and @SerializedName, so it is read
 * and written whether or not the Gson instance filters on @Expose. Only one JSON key differs from
 * its field name: "mobile" maps to mobileNumber. Most fields can only be read after parsing;
 * setters exist just for name, mobile number, email, user type, profile URL, device registration
 * token and the offline flag.
 */
package com.torvalor.pathology.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * The signed-in user as the server sends it; AppInstance stores it as JSON in the preferences
 * */
public class Customer {
    /**
     * Primitive long, so a reply without an id parses as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("mobile")
    private String mobileNumber;
    @Expose
    @SerializedName("emailId")
    private String emailId;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Boxed, so an absent userType stays null. getUserType can then return null, and unboxing that
     * into an int throws.
     */
    @Expose
    @SerializedName("userType")
    private Integer userType;
    /**
     * Boxed like userType: null when the reply has no labId.
     */
    @Expose
    @SerializedName("labId")
    private Integer labId;
    @Expose
    @SerializedName("profileURL")
    private String profileURL;
    @Expose
    @SerializedName("registrationDate")
    private String registrationDate;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("tokenCreationDate")
    private String tokenCreationDate;
    /**
     * Boxed Long, null when the reply omits createrId.
     */
    @Expose
    @SerializedName("createrId")
    private Long createrId;
    @Expose
    @SerializedName("details")
    private String details;
    @Expose
    @SerializedName("deviceRegistrationToken")
    private String deviceRegistrationToken;
    /**
     * Primitive, so a reply without this key leaves it false.
     */
    @Expose
    @SerializedName("isOfflineUser")
    private boolean isOfflineUser;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getAddress() {
        return address;
    }

    public Integer getUserType() {
        return userType;
    }

    /**
     * The setter takes an int, so a value set here is never null.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Integer getLabId() {
        return labId;
    }

    public String getProfileURL() {
        return profileURL;
    }

    public void setProfileURL(String profileURL) {
        this.profileURL = profileURL;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getToken() {
        return token;
    }

    public String getTokenCreationDate() {
        return tokenCreationDate;
    }

    public Long getCreaterId() {
        return createrId;
    }

    public String getDetails() {
        return details;
    }

    public String getDeviceRegistrationToken() {
        return deviceRegistrationToken;
    }

    public void setDeviceRegistrationToken(String deviceRegistrationToken) {
        this.deviceRegistrationToken = deviceRegistrationToken;
    }

    public boolean isOfflineUser() {
        return isOfflineUser;
    }

    public void setIsOfflineUser(boolean isOfflineUser) {
        this.isOfflineUser = isOfflineUser;
    }
}
