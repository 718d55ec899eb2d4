/*
 * Declares the Retrofit call that POSTs a JsonObject to the reports endpoint and reads the reply
 * as TestReportsBaseModel. HomeRepository.doGetTestReports builds that body.
 */
package com.torvalor.pathology.viewmodel.home;

import com.google.gson.JsonObject;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.model.reports.TestReportsBaseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TestReportsService {

  @POST(AppConstants.API.GET_REPORTS)
  Call<TestReportsBaseModel> doGetTestReports(@Body JsonObject jsonObject);
}
