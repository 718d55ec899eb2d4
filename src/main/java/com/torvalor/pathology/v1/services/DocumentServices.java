/*
 * Retrofit endpoint that POSTs a JSON body to getFilesInFolder.php and converts the response into
 * a DocumentBaseModel.
 */
package com.torvalor.pathology.v1.services;

import com.google.gson.JsonObject;
import com.torvalor.pathology.v1.model.DocumentBaseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DocumentServices {
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("getFilesInFolder.php")
    Call<DocumentBaseModel> getDocuments(@Body JsonObject jsonObject);
}
