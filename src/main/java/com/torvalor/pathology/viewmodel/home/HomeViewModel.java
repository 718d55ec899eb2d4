/*
 * Exposes the home screen's server requests to the UI through one shared LiveData. Each request
 * method publishes a loading state tagged with the caller's request id. It then passes that id and
 * this object, as the callback, to HomeRepository, whose later onSuccess or onFailure calls
 * publish the outcome under the same id. init() must run first because it creates both fields.
 */
package com.torvalor.pathology.viewmodel.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.viewmodel.home.repository.HomeRepository;

import java.io.File;

public class HomeViewModel extends ViewModel implements APICallResponseObserver {
  private HomeRepository homeRepository;
  /**
   * Shared by every request, so observers compare the request id in each value to know which call
   * it belongs to.
   */
  public MutableLiveData<APIReceivedResponse> apiResponseMutableLiveData;

  /**
   * Calling this again replaces the LiveData, so observers attached to the earlier instance stop
   * receiving updates.
   */
  public void init() {
    apiResponseMutableLiveData = new MutableLiveData<>();
    homeRepository = new HomeRepository();
  }

  public void doGetTestReports(Customer customer, String queryString, String fromDate, String toDate,
                               boolean requiredbanner, Integer requestId) {
    // setValue is allowed only on the main thread. The other request methods use postValue
    // instead, which any thread may call and which delivers on the main thread later.
    apiResponseMutableLiveData.setValue(APIReceivedResponse.loading(requestId));
    this.homeRepository.doGetTestReports(customer, queryString, fromDate, toDate, requiredbanner, this, requestId);
  }

  /**
   * No loading state is published here, so observers see only the final result.
   */
  public void doGetUserDetails(long userId, Integer requestId) {
    this.homeRepository.doGetUserDetails(userId, this, requestId);
  }

  public void getNotificationUpdates(long userId, int userType, Integer requestId) {
    apiResponseMutableLiveData.postValue(APIReceivedResponse.loading(requestId));
    homeRepository.getNotificationUpdates(userId, userType, this, requestId);
  }

  public void doBookingRequest(String patientName, String address, double latitude,
                               double longitude, String alternateMobileNo, File file, long userId,
                               int labId, Customer customer, Integer requestId) {
    apiResponseMutableLiveData.postValue(APIReceivedResponse.loading(requestId));
    homeRepository.doBookingRequest(patientName, address, latitude, longitude, alternateMobileNo,
            file, userId, labId, customer, this, requestId);
  }

  public void getBookingRequestLab(String path, Integer requestId) {
    apiResponseMutableLiveData.postValue(APIReceivedResponse.loading(requestId));
    homeRepository.getBookingRequestLab(path, this, requestId);
  }

  public void getOrderBookingList(long userId, int pageNumber, Integer requestId) {
    apiResponseMutableLiveData.postValue(APIReceivedResponse.loading(requestId));
    homeRepository.getOrderBookingList(userId, pageNumber, this, requestId);
  }

  public void doBookingStatusUpdate(int orderId, int status, Customer customer, Integer requestId) {
    apiResponseMutableLiveData.postValue(APIReceivedResponse.loading(requestId));
    homeRepository.doBookingStatusUpdate(orderId, status, customer, this, requestId);
  }

  /**
   * setValue needs the main thread, and Retrofit on Android runs enqueue callbacks there by
   * default.
   */
  @Override
  public void onSuccess(Object data, Integer requestId) {
    apiResponseMutableLiveData.setValue(APIReceivedResponse.success(data, requestId));
  }

  /**
   * data is usually null, but some repository paths pass the server's ResponseStatus here so the
   * UI can read it.
   */
  @Override
  public void onFailure(Object data, Throwable t, Integer requestId) {
    apiResponseMutableLiveData.setValue(APIReceivedResponse.error(data, t, requestId));
  }

  public void doLogout(long userId, String deviceRegistrationToken, Integer requestId) {
    apiResponseMutableLiveData.postValue(APIReceivedResponse.loading(requestId));
    homeRepository.doLogout(userId, deviceRegistrationToken, this, requestId);
  }

  public void doGetReceivedNotification(Customer customer, boolean receiveNotification, String token, Integer requestId) {
    apiResponseMutableLiveData.postValue(APIReceivedResponse.loading(requestId));
    homeRepository.doGetReceivedNotification(customer, receiveNotification, token, this, requestId);
  }
}
