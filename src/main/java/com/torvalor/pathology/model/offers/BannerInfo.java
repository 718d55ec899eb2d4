package com.torvalor.pathology.model.offers;

import com.google.gson.annotations.SerializedName;

/*
 * One lab banner; url is the image name under the banner download path
 * */
public class BannerInfo {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
