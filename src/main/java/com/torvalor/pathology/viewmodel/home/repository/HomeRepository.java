/*
 * Builds request payloads for the home screen's server calls, sends them asynchronously through
 * Retrofit, and reports each outcome to an APICallResponseObserver together with the caller's
 * request id. The methods share one pattern: build a URL path or JsonObject, enqueue the call,
 * then in the callback check the HTTP status, the body and a server-side status before calling
 * onSuccess, or else onFailure. The server-side check differs by endpoint: most compare a response
 * code with AppConstants.RESPONSE_CODE.SUCCESS, while user details and notifications read a
 * boolean status flag. No state is kept between calls, so the methods can be called in any order.
 */
package com.torvalor.pathology.viewmodel.home.repository;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.booking.BookingInfoBaseModel;
import com.torvalor.pathology.model.booking.BookingOrderListBaseModel;
import com.torvalor.pathology.model.customer.UserResponseBaseModel;
import com.torvalor.pathology.model.notification.pojo.NotificationBaseModel;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.model.reports.TestReportsBaseModel;
import com.torvalor.pathology.network.RetrofitClientServices;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.viewmodel.home.api.HomeServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeRepository {
  private static final String TAG = HomeRepository.class.getSimpleName();

  /**
   * Posts the customer's identity plus search and date filters to the reports endpoint. On success
   * the observer receives only the model's data payload, not the wrapper.
   */
  public void doGetTestReports(Customer customer, String queryString, String fromDate, String toDate,
                               boolean requiredbanner, APICallResponseObserver apiCallResponseObserver, Integer RequestID) {
    JsonObject testReportsRequestJsonObject = new JsonObject();
    testReportsRequestJsonObject.addProperty("userType", customer.getUserType());
    testReportsRequestJsonObject.addProperty("email", customer.getEmailId());
    testReportsRequestJsonObject.addProperty("mobileNo", customer.getMobileNumber());
    testReportsRequestJsonObject.addProperty("requiredBanners", requiredbanner);
    testReportsRequestJsonObject.addProperty("queryString", queryString);
    testReportsRequestJsonObject.addProperty("fromDate", fromDate);
    testReportsRequestJsonObject.addProperty("toDate", toDate);
    Call<TestReportsBaseModel> call =
            RetrofitClientServices.getInstance().getTestReportsServices().doGetTestReports(testReportsRequestJsonObject);
    // enqueue returns at once and runs the request off the calling thread, so this method finishes
    // before any observer callback.
    call.enqueue(new Callback<TestReportsBaseModel>() {
      @Override
      public void onResponse(Call<TestReportsBaseModel> call,
                             Response<TestReportsBaseModel> response) {
        // A non-2xx status, a missing body and a response code other than SUCCESS all report the
        // same bare Exception with null data.
        if (response.isSuccessful()) {
          TestReportsBaseModel testReportsBaseModel = response.body();
          if (testReportsBaseModel != null && testReportsBaseModel.getCommon().getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            apiCallResponseObserver.onSuccess(testReportsBaseModel.getData(), RequestID);
          } else {
            apiCallResponseObserver.onFailure(null, new Exception(), RequestID);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestID);
        }
      }

      // Transport errors, such as no connectivity or a response that fails to convert, arrive here
      // with the original throwable.
      @Override
      public void onFailure(Call<TestReportsBaseModel> call, Throwable throwable) {
        apiCallResponseObserver.onFailure(null, throwable, RequestID);
      }
    });
  }

  /**
   * Fetches one user by appending the id to GET_USER; for example, id 42 gives GET_USER followed
   * by "42". On success the whole UserResponseBaseModel is passed on.
   */
  public void doGetUserDetails(long id, APICallResponseObserver apiResponseListener, Integer RequestId) {
    String path = AppConstants.API.GET_USER + id;
    Call<UserResponseBaseModel> call =
            RetrofitClientServices.getInstance().getHomeServices().doGetUserData(path);
    call.enqueue(new Callback<UserResponseBaseModel>() {
      @Override
      public void onResponse(Call<UserResponseBaseModel> call, Response<UserResponseBaseModel> response) {
        // Reading the body before checking isSuccessful is harmless because Retrofit leaves it
        // null for non-2xx responses, and the null check below covers that.
        UserResponseBaseModel userResponseBaseModel = response.body();
        if (response.isSuccessful() && userResponseBaseModel != null) {
          if (userResponseBaseModel.getResponseStatus().isStatus()) {
            apiResponseListener.onSuccess(userResponseBaseModel, RequestId);
          } else {
            // A server-declared failure forwards the ResponseStatus as data and wraps its message
            // in the Exception, so the UI can show the server's text.
            apiResponseListener.onFailure(userResponseBaseModel.getResponseStatus(),
                    new Exception(userResponseBaseModel.getResponseStatus().getMessage()), RequestId);
          }
        } else {
          apiResponseListener.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<UserResponseBaseModel> call, Throwable t) {
        apiResponseListener.onFailure(null, t, RequestId);
      }
    });
  }

  public void getNotificationUpdates(long userId, int userType, APICallResponseObserver apiCallResponseObserver, Integer RequestId) {
    // The path puts the user type before the user id; for example, type 2 and id 15 give
    // "/notification/2/15". The leading slash makes Retrofit resolve it from the host root rather
    // than below the base URL's path.
    String path = "/notification/" + userType + "/" + userId;
    Call<NotificationBaseModel> call =
            RetrofitClientServices.getInstance().getHomeServices().doGetNotificationUpdates(path);
    call.enqueue(new Callback<NotificationBaseModel>() {
      @Override
      public void onResponse(Call<NotificationBaseModel> call, Response<NotificationBaseModel> response) {
        NotificationBaseModel notificationBaseModel = response.body();
        if (response.isSuccessful() && notificationBaseModel != null) {
          if (notificationBaseModel.getResponseStatus().isStatus()) {
            // Only the nested notification list reaches the observer, not the status wrapper.
            apiCallResponseObserver.onSuccess(notificationBaseModel.getNotifications().getNotificationInfoList(), RequestId);
          } else {
            // The ResponseStatus is forwarded so the observer can read why the server refused.
            apiCallResponseObserver.onFailure(notificationBaseModel.getResponseStatus(), new Exception(), RequestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<NotificationBaseModel> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, RequestId);
      }
    });
  }

  /**
   * Turns a field-to-value map into a flat JSON body for the push-token update and reports the
   * parsed ResponseStatus. Success needs only a 2xx reply with a body; the status content itself
   * is not checked.
   */
  public void doUpdateProfilePushNotificationToken(Map<String, Object> jsonFieldAndValue,
                                                   APICallResponseObserver apiResponseListener, Integer RequestId) {
    HomeServices homeServices = RetrofitClientServices.getInstance().getHomeServices();
    JsonObject jsonObject = new JsonObject();
    Set<Map.Entry<String, Object>> entryValueSet = jsonFieldAndValue.entrySet();
    for (Map.Entry<String, Object> entryValue : entryValueSet) {
      Object object = entryValue.getValue();
      // Strings, Integers and Longs are all sent as JSON strings, so Long 42 becomes "42", while
      // Booleans stay JSON booleans. Any other type, and null values, fail both tests and their
      // key is left out.
      if (object instanceof String || object instanceof Integer || object instanceof Long) {
        jsonObject.addProperty(entryValue.getKey(), entryValue.getValue() + "");
      } else if (object instanceof Boolean) {
        jsonObject.addProperty(entryValue.getKey(), (Boolean) entryValue.getValue());
      }
    }

    // Logs the full request body under the tag "app" before sending.
    Utils.printLogs("app", jsonObject.toString());
    Call<ResponseStatus> call = homeServices.doUpdatePushNotificationToken(jsonObject);
    call.enqueue(new Callback<ResponseStatus>() {
      @Override
      public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
        if (response.isSuccessful()) {
          ResponseStatus responseStatus = response.body();
          // A 2xx reply with an empty body still counts as a failure.
          if (responseStatus != null) {
            Utils.printLogs("app response", responseStatus.toString());
            apiResponseListener.onSuccess(responseStatus, RequestId);
          } else {
            apiResponseListener.onFailure(null, new Exception(), RequestId);
          }
        } else {
          apiResponseListener.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<ResponseStatus> call, Throwable t) {
        apiResponseListener.onFailure(null, t, RequestId);
      }
    });
  }

  /**
   * Sends a sample-collection booking as a multipart request made of the order details as JSON
   * plus a prescription image. The image is decoded and re-encoded before anything goes on the
   * network.
   */
  public void doBookingRequest(String patientName, String address, double latitude,
                               double longitude, String alternateMobileNo, File file,
                               long userId, int labId, Customer customer, APICallResponseObserver apiCallResponseObserver, Integer RequestId) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("latitude", latitude);
    jsonObject.addProperty("longitude", longitude);
    jsonObject.addProperty("sampleCollectionAddress", address);
    // Always sent as true, whatever the arguments.
    jsonObject.addProperty("bokingForSelf", true);


    // The user node copies the customer's stored account fields, but userType is fixed to the
    // patient constant rather than taken from the customer.
    JsonObject customerNode = new JsonObject();
    customerNode.addProperty("id", customer.getId());
    customerNode.addProperty("username", customer.getUsername());
    customerNode.addProperty("password", customer.getPassword());
    customerNode.addProperty("accountNonLocked", true);
    customerNode.addProperty("enabled", true);
    customerNode.addProperty("name", customer.getName());
    customerNode.addProperty("mobile", customer.getMobileNumber());
    customerNode.addProperty("emailId", customer.getEmailId());
    customerNode.addProperty("address", customer.getAddress());
    customerNode.addProperty("userType", AppConstants.UsersType.USER_TYPE_PATIENT);
    customerNode.addProperty("source", 0);
    customerNode.addProperty("registrationDate", customer.getRegistrationDate());
    customerNode.addProperty("token", customer.getToken());
    customerNode.addProperty("tokenCreationDate", customer.getTokenCreationDate());
    customerNode.addProperty("createrId", customer.getCreaterId());
    customerNode.addProperty("details", customer.getDetails());
    customerNode.addProperty("deviceRegistrationToken", customer.getDeviceRegistrationToken());
    jsonObject.add("user", customerNode);
    // The top-level mobileNo carries the alternate number, while the user node keeps the account's
    // own mobile.
    jsonObject.addProperty("mobileNo", alternateMobileNo);

    // The lab is referenced by its id alone.
    JsonObject labNode = new JsonObject();
    labNode.addProperty("id", labId);
    jsonObject.add("lab", labNode);
    // bookingId 0 and an empty tests string are fixed values, independent of the arguments.
    jsonObject.addProperty("bookingId", 0);
    jsonObject.addProperty("patientName", patientName);
    jsonObject.addProperty("tests", "");

    // decodeFile returns null when the file is missing or cannot be decoded as an image. In that
    // case the observer gets onFailure synchronously, on the calling thread, and no request is
    // sent.
    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
    if (bitmap == null) {
      apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
      return;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // Re-encodes the image as JPEG at quality 60 out of 100, so the file's original bytes are
    // never uploaded.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
    // The order JSON becomes the "order" part declared in HomeServices, typed application/json.
    RequestBody requestBody = RequestBody.create(
            MediaType.parse("application/json"),
            jsonObject.toString()
    );
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), stream.toByteArray());
    // The image part is named "prescription" and keeps the original file name, although its bytes
    // are now the re-encoded JPEG.
    MultipartBody.Part body =
            MultipartBody.Part.createFormData("prescription", file.getName(), requestFile);

    Call<BookingInfoBaseModel> call = RetrofitClientServices.getInstance().getHomeServices().doBookingRequest(body,
            requestBody);
    call.enqueue(new Callback<BookingInfoBaseModel>() {
      @Override
      public void onResponse(Call<BookingInfoBaseModel> call, Response<BookingInfoBaseModel> response) {
        if (response.isSuccessful()) {
          BookingInfoBaseModel bookingInfoBaseModel = response.body();
          // Success requires a 2xx status, a body and response code SUCCESS; the observer then
          // gets only the data payload.
          if (bookingInfoBaseModel != null && bookingInfoBaseModel.getResponseStatus().getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            apiCallResponseObserver.onSuccess(bookingInfoBaseModel.getData(), RequestId);
          } else {
            apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<BookingInfoBaseModel> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, RequestId);
      }
    });
  }

  /**
   * The argument is appended to GET_BOOKING_REQUEST_TO_LAB exactly as given. HomeViewModel passes
   * its path parameter here, so the caller supplies the text that follows the constant.
   */
  public void getBookingRequestLab(String bookingId, APICallResponseObserver apiCallResponseObserver, Integer RequestId) {
    String path = AppConstants.API.GET_BOOKING_REQUEST_TO_LAB + bookingId;
    Call<BookingInfoBaseModel> call = RetrofitClientServices.getInstance().getHomeServices().getBookingRequestToLab(path);
    call.enqueue(new Callback<BookingInfoBaseModel>() {
      @Override
      public void onResponse(Call<BookingInfoBaseModel> call, Response<BookingInfoBaseModel> response) {
        if (response.isSuccessful()) {
          BookingInfoBaseModel bookingInfoBaseModel = response.body();
          if (bookingInfoBaseModel != null && bookingInfoBaseModel.getResponseStatus().getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            apiCallResponseObserver.onSuccess(bookingInfoBaseModel.getData(), RequestId);
          } else {
            apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<BookingInfoBaseModel> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, RequestId);
      }
    });
  }

  /**
   * Reports a new status for an order and identifies the updating user in an updatedBy node.
   * Unlike doBookingRequest, userType here comes from the customer.
   */
  public void doBookingStatusUpdate(int orderId, int status, Customer customer, APICallResponseObserver apiCallResponseObserver, Integer RequestId) {
    JsonObject jsonObject = new JsonObject();
    JsonObject customerNode = new JsonObject();
    customerNode.addProperty("id", customer.getId());
    customerNode.addProperty("username", customer.getUsername());
    customerNode.addProperty("password", customer.getPassword());
    customerNode.addProperty("accountNonLocked", true);
    customerNode.addProperty("enabled", true);
    customerNode.addProperty("name", customer.getName());
    customerNode.addProperty("mobile", customer.getMobileNumber());
    customerNode.addProperty("emailId", customer.getEmailId());
    customerNode.addProperty("address", customer.getAddress());
    customerNode.addProperty("userType", customer.getUserType());
    customerNode.addProperty("source", 0);
    customerNode.addProperty("registrationDate", customer.getRegistrationDate());
    customerNode.addProperty("token", customer.getToken());
    customerNode.addProperty("tokenCreationDate", customer.getTokenCreationDate());
    customerNode.addProperty("createrId", customer.getCreaterId());
    customerNode.addProperty("details", customer.getDetails());
    customerNode.addProperty("deviceRegistrationToken", customer.getDeviceRegistrationToken());
    jsonObject.add("updatedBy", customerNode);
    jsonObject.addProperty("status", status);
    jsonObject.addProperty("orderId", orderId);

    Call<BookingInfoBaseModel> call = RetrofitClientServices.getInstance().getHomeServices().doBookingStatusUpdate(jsonObject);
    call.enqueue(new Callback<BookingInfoBaseModel>() {
      @Override
      public void onResponse(Call<BookingInfoBaseModel> call, Response<BookingInfoBaseModel> response) {
        if (response.isSuccessful()) {
          BookingInfoBaseModel bookingInfoBaseModel = response.body();
          if (bookingInfoBaseModel != null && bookingInfoBaseModel.getResponseStatus().getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            // On success the whole model is passed on, not just its data.
            apiCallResponseObserver.onSuccess(bookingInfoBaseModel, RequestId);
          } else {
            // On a server-declared failure the ResponseStatus is forwarded when a body exists;
            // with no body the data is null.
            apiCallResponseObserver.onFailure(bookingInfoBaseModel != null ? bookingInfoBaseModel.getResponseStatus() : null,
                    new Exception(), RequestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<BookingInfoBaseModel> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, RequestId);
      }
    });
  }

  public void getOrderBookingList(long patientId, int pageNumber, APICallResponseObserver apiCallResponseObserver, Integer RequestId) {
    // Fetches one page of orders, with the id and page appended directly after GET_BOOKING_ORDER.
    // For example, patientId 7 and page 2 give GET_BOOKING_ORDER followed by "7/2".
    String path = AppConstants.API.GET_BOOKING_ORDER + patientId + "/" + pageNumber;
    Call<BookingOrderListBaseModel> call = RetrofitClientServices.getInstance().getHomeServices().getOrderBookingList(path);
    call.enqueue(new Callback<BookingOrderListBaseModel>() {
      @Override
      public void onResponse(Call<BookingOrderListBaseModel> call, Response<BookingOrderListBaseModel> response) {
        if (response.isSuccessful()) {
          BookingOrderListBaseModel bookingInfoBaseModel = response.body();
          if (bookingInfoBaseModel != null && bookingInfoBaseModel.getResponseStatus().getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            apiCallResponseObserver.onSuccess(bookingInfoBaseModel.getData(), RequestId);
          } else {
            apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<BookingOrderListBaseModel> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, RequestId);
      }
    });
  }

  /**
   * Sends the user id and device token for logout. On success the observer receives only the
   * ResponseStatus.
   */
  public void doLogout(long userId, String deviceRegistrationToken, APICallResponseObserver apiCallResponseObserver, Integer RequestId) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("id", userId);
    jsonObject.addProperty("deviceRegistrationToken", deviceRegistrationToken);

    Call<UserResponseBaseModel> call = RetrofitClientServices.getInstance().getHomeServices().doLogout(jsonObject);
    call.enqueue(new Callback<UserResponseBaseModel>() {
      @Override
      public void onResponse(Call<UserResponseBaseModel> call, Response<UserResponseBaseModel> response) {
        if (response.isSuccessful()) {
          UserResponseBaseModel userResponseBaseModel = response.body();
          if (userResponseBaseModel != null && userResponseBaseModel.getResponseStatus().getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            apiCallResponseObserver.onSuccess(userResponseBaseModel.getResponseStatus(), RequestId);
          } else {
            apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<UserResponseBaseModel> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, RequestId);
      }
    });
  }

  /**
   * Updates whether a lab-owner account receives order notifications. The user node has userType
   * fixed to the lab-owner constant and carries labId. Unlike the booking payloads, it leaves out
   * password, token, tokenCreationDate, createrId and details.
   */
  public void doGetReceivedNotification(Customer customer, boolean receiveNotification,
                                        String token, APICallResponseObserver apiCallResponseObserver, Integer RequestId) {
    JsonObject jsonObject = new JsonObject();

    JsonObject customerNode = new JsonObject();
    customerNode.addProperty("id", customer.getId());
    customerNode.addProperty("username", customer.getUsername());
    customerNode.addProperty("accountNonLocked", true);
    customerNode.addProperty("enabled", true);
    customerNode.addProperty("name", customer.getName());
    customerNode.addProperty("mobile", customer.getMobileNumber());
    customerNode.addProperty("emailId", customer.getEmailId());
    customerNode.addProperty("address", customer.getAddress());
    customerNode.addProperty("userType", AppConstants.UsersType.USER_TYPE_LAB_OWNER);
    customerNode.addProperty("source", 0);
    customerNode.addProperty("registrationDate", customer.getRegistrationDate());
    customerNode.addProperty("labId", customer.getLabId());
    customerNode.addProperty("deviceRegistrationToken", customer.getDeviceRegistrationToken());
    jsonObject.add("user", customerNode);
    // This top-level token is the method argument, separate from deviceRegistrationToken inside
    // the user node.
    jsonObject.addProperty("token", token);
    jsonObject.addProperty("receiveNotification", receiveNotification);


    Call<UserResponseBaseModel> call = RetrofitClientServices.getInstance().getHomeServices().doGetReceivedNotification(jsonObject);
    call.enqueue(new Callback<UserResponseBaseModel>() {
      @Override
      public void onResponse(Call<UserResponseBaseModel> call, Response<UserResponseBaseModel> response) {
        if (response.isSuccessful()) {
          UserResponseBaseModel userResponseBaseModel = response.body();
          if (userResponseBaseModel != null && userResponseBaseModel.getResponseStatus().getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            // The whole UserResponseBaseModel is passed on success.
            apiCallResponseObserver.onSuccess(userResponseBaseModel, RequestId);
          } else {
            apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), RequestId);
        }
      }

      @Override
      public void onFailure(Call<UserResponseBaseModel> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, RequestId);
      }
    });
  }

  /**
   * Sends a caller-built JSON body unchanged and reads the reply as a raw JsonObject.
   */
  public void sendDeviceInformation(JsonObject jsonObject, APICallResponseObserver apiCallResponseObserver, Integer requestId) {
    Call<JsonObject> call = RetrofitClientServices.getInstance().getHomeServices().sendDeviceInformation(jsonObject);
    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful() && response.body() != null) {
          JsonObject jsonObject = response.body();
          // The status sits under the "common" key. It is serialised back to text and parsed with
          // Gson into ResponseStatus, so the same response-code check as the other endpoints
          // applies.
          JsonObject commonObject = jsonObject.getAsJsonObject("common");
          Gson gson = new Gson();
          ResponseStatus responseStatus = gson.fromJson(commonObject.toString(), ResponseStatus.class);
          if (responseStatus != null && responseStatus.getResponseCode() == AppConstants.RESPONSE_CODE.SUCCESS) {
            // The observer receives only the parsed status, not the rest of the reply.
            apiCallResponseObserver.onSuccess(responseStatus, requestId);
          } else {
            apiCallResponseObserver.onFailure(null, new Exception(), requestId);
          }
        } else {
          apiCallResponseObserver.onFailure(null, new Exception(), requestId);
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        apiCallResponseObserver.onFailure(null, t, requestId);
      }
    });
  }
}
