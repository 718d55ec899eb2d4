package com.torvalor.pathology.v1.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 * Reply of getFilesInFolder.php: the documents of one folder
 * */
public class DocumentBaseModel {
    @SerializedName("documents")
    private ArrayList<Document> documentsList;

    public ArrayList<Document> getDocumentsList() {
        return documentsList;
    }
}
