package com.torvalor.pathology.v1.model;

import com.google.gson.annotations.SerializedName;

/*
 * One file of an offline user's folder; checked is the local multi-share selection
 * */
public class Document {
    @SerializedName("documentName")
    private String documentName;
    @SerializedName("documentURL")
    private String documentURL;
    private transient boolean checked;

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentURL() {
        return documentURL;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
