/*
 * Holds one notification entry as parsed by Gson, with every value kept as a raw string exactly as
 * the server sends it. It is the element type of NotificationBaseModel's notification list, and
 * its accessors only read and replace fields.
 */
package com.torvalor.pathology.model.notification.pojo;

import com.google.gson.annotations.SerializedName;

/*
* This class is responsible for parsing all the required attributes of this model
*
* */
public class NotificationInfo {
    /**
     * The JSON key "id" maps to notificationId. The field can be renamed, but the annotation
     * string must stay exactly as the server sends it.
     */
    @SerializedName("id")
    private String notificationId;
    @SerializedName("notificationTitle")
    private String notificationTitle;
    @SerializedName("notificationBody")
    private String notificationBody;
    @SerializedName("notificationSmallImageUrl")
    private String notificationSmallImageUrl;
    /**
     * Key names are case-sensitive: this large-image key ends in "URL" while the small-image key
     * above ends in "Url", and each must match its server key exactly.
     */
    @SerializedName("notificationLargeImageURL")
    private String notificationLargeImageURL;
    /**
     * Filled as text from "createdOn"; nothing here parses it into a date, so formatting is left
     * to whoever reads it.
     */
    @SerializedName("createdOn")
    private String notificationTimestamp;
    @SerializedName("notificationCategory")
    private String notificationCategory;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        this.notificationBody = notificationBody;
    }

    public String getNotificationSmallImageUrl() {
        return notificationSmallImageUrl;
    }

    public void setNotificationSmallImageUrl(String notificationSmallImageUrl) {
        this.notificationSmallImageUrl = notificationSmallImageUrl;
    }

    public String getNotificationLargeImageURL() {
        return notificationLargeImageURL;
    }

    public void setNotificationLargeImageURL(String notificationLargeImageURL) {
        this.notificationLargeImageURL = notificationLargeImageURL;
    }

    public String getNotificationTimestamp() {
        return notificationTimestamp;
    }

    public void setNotificationTimestamp(String notificationTimestamp) {
        this.notificationTimestamp = notificationTimestamp;
    }

    public String getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(String notificationCategory) {
        this.notificationCategory = notificationCategory;
    }
}
