/*
 * Declares the Retrofit endpoints that HomeRepository reaches through
 * RetrofitClientServices.getHomeServices(). Methods with a bare @GET take their path at call time
 * through @Url, so the repository assembles it from ids. The POST methods have fixed paths from
 * AppConstants.API and send a JsonObject body.
 */
package com.torvalor.pathology.viewmodel.home.api;

import com.google.gson.JsonObject;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.model.booking.BookingInfoBaseModel;
import com.torvalor.pathology.model.booking.BookingOrderListBaseModel;
import com.torvalor.pathology.model.customer.UserResponseBaseModel;
import com.torvalor.pathology.model.notification.pojo.NotificationBaseModel;
import com.torvalor.pathology.model.pojo.ResponseStatus;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface HomeServices {

  @GET
  Call<UserResponseBaseModel> doGetUserData(@Url String url);

  @POST(AppConstants.API.DO_UPDATE_PUSH_NOTIFICATION_TOKEN)
  Call<ResponseStatus> doUpdatePushNotificationToken(@Body JsonObject jsonObject);

  @GET
  Call<NotificationBaseModel> doGetNotificationUpdates(@Url String url);

  /**
   * Sends a two-part multipart request: the file part exactly as the caller built it, and the
   * booking JSON under the part name "order".
   */
  @Multipart
  @POST(AppConstants.API.DO_BOOKING_REQUEST)
  Call<BookingInfoBaseModel> doBookingRequest(@Part MultipartBody.Part file, @Part("order") RequestBody description);

  @GET
  Call<BookingInfoBaseModel> getBookingRequestToLab(@Url String url);

  @GET
  Call<BookingOrderListBaseModel> getOrderBookingList(@Url String url);

  @POST(AppConstants.API.DO_BOOKING_BOOKING_STATUS_UPDATE)
  Call<BookingInfoBaseModel> doBookingStatusUpdate(@Body JsonObject jsonObject);

  @POST(AppConstants.API.DO_LOGOUT)
  Call<UserResponseBaseModel> doLogout(@Body JsonObject jsonObject);

  @POST(AppConstants.API.RECEIVE_ORDER_NOTIFICATION)
  Call<UserResponseBaseModel> doGetReceivedNotification(@Body JsonObject jsonObject);

  /**
   * Returns the raw JsonObject rather than a model, so the caller must pick out the status node
   * itself.
   */
  @POST(AppConstants.API.SEND_DEVICE_INFORMATION)
  Call<JsonObject> sendDeviceInformation(@Body JsonObject jsonObject);
}
