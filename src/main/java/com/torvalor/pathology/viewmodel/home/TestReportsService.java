package com.torvalor.pathology.viewmodel.home;

import com.google.gson.JsonObject;
import com.torvalor.pathology.model.reports.TestReportsBaseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TestReportsService {

  @POST("/V2/booking/get")
  Call<TestReportsBaseModel> doGetTestReports(@Body JsonObject jsonObject);
}
