package com.torvalor.pathology.viewmodel.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.viewmodel.login.repository.LoginRepository;

/**
 * Every call shares this one LiveData, so observers must use the request code to tell which call a
 * loading, success or error state belongs to.
 */
public class LoginViewModel extends ViewModel implements APICallResponseObserver{


    private LoginRepository loginRepository;
    private Customer customerRegistrationData;

    public MutableLiveData<APIReceivedResponse> apiResponseMutableLiveData;


    /**
     * Must run before any other method. Until then the LiveData and repository are null and every
     * request method throws a NullPointerException.
     */
    public void init(){
        customerRegistrationData = new Customer();
        apiResponseMutableLiveData = new MutableLiveData<>();
        loginRepository = new LoginRepository();
    }

    /**
     * This is the same instance that doCustomerRegistration sends, so fill it in before calling
     * that method.
     */
    public Customer getCustomerRegistrationData() {
        return customerRegistrationData;
    }

    public void doSendOtp(String phoneNo,Integer requestCode){
        // Loading is set before the request is enqueued, so observers always see it before that
        // call's result. setValue must run on the main thread.
        apiResponseMutableLiveData.setValue(APIReceivedResponse.loading(requestCode));
        loginRepository.doSendOtp(phoneNo,this,requestCode);
    }

    public void doReSendOtp(String otpId,String retryType,Integer requestCode){
        apiResponseMutableLiveData.setValue(APIReceivedResponse.loading(requestCode));
        loginRepository.doReSendOtp(otpId,retryType,this,requestCode);
    }

    public void doOTPVerification(String otpId,String otpNumber,Integer requestCode){
        apiResponseMutableLiveData.setValue(APIReceivedResponse.loading(requestCode));
        loginRepository.doOTPVerification(otpId,otpNumber,this,requestCode);
    }

    public void doCustomerRegistration(Integer requestCode){
        apiResponseMutableLiveData.setValue(APIReceivedResponse.loading(requestCode));
        loginRepository.doCustomerRegistration(customerRegistrationData,this,requestCode);
    }

    public void isUserExists(String userId,String emailId,int userType,String deviceRegistrationToken,Integer requestCode){
        apiResponseMutableLiveData.setValue(APIReceivedResponse.loading(requestCode));
        loginRepository.isUserExists(userId,emailId,userType,deviceRegistrationToken,this,requestCode);
    }

    /***
     * Receives the result of a successful API call made through the repository
     * @param data
     * @param requestCode
     */
    @Override
    public void onSuccess(Object data,Integer requestCode){
        // The type of data depends on the call: the otpId String for send and resend, a Customer
        // for registration, the custom token for verification, and the whole UserResponseBaseModel
        // for isUserExists.
        apiResponseMutableLiveData.setValue(APIReceivedResponse.success(data,requestCode));
    }

    /***
     * Receives the error of a failed API call made through the repository
     * @param apiBaseModel
     * @param requestCode
     */
    @Override
    public void onFailure(Object apiBaseModel, Throwable throwable, Integer requestCode){
        apiResponseMutableLiveData.setValue(APIReceivedResponse.error(apiBaseModel,throwable,requestCode));
    }
}
