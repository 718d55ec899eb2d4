/*
 * Binds a notifications API response: the shared status sits under "common", and under "data" is a
 * Data holder whose "Notifications" array becomes a list of NotificationInfo.
 */
package com.torvalor.pathology.model.notification.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvalor.pathology.model.pojo.ResponseStatus;

import java.util.ArrayList;

public class NotificationBaseModel {

    @Expose
    @SerializedName("common")
    private ResponseStatus responseStatus;
    @Expose
    @SerializedName("data")
    private Data notifications;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public Data getNotifications() {
        return notifications;
    }

    public void setNotifications(Data notifications) {
        this.notifications = notifications;
    }

    public class Data {
        /**
         * The field has no initializer, so the list stays null unless the response carries a
         * "Notifications" key; check for null before iterating.
         */
        @Expose
        @SerializedName("Notifications")
        private ArrayList<NotificationInfo> notificationInfoList;

        public ArrayList<NotificationInfo> getNotificationInfoList() {
            return notificationInfoList;
        }

        public void setNotificationInfoList(ArrayList<NotificationInfo> notificationInfoList) {
            this.notificationInfoList = notificationInfoList;
        }
    }
}
