/*
 * Builds a JSON body for each login endpoint, sends it asynchronously through the shared Retrofit
 * login service, and reports the outcome to the observer passed in, tagged with the caller's
 * request ID. Every callback branch makes exactly one observer call: onSuccess with a value pulled
 * from the response, or onFailure with an optional model and a Throwable. The class keeps no
 * per-call state, so overlapping calls are told apart only by the request ID handed back.
 */
package com.torvalor.pathology.viewmodel.login.repository;

import com.google.gson.JsonObject;
import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.customer.UserResponseBaseModel;
import com.torvalor.pathology.model.login.pojo.OTPSendResponse;
import com.torvalor.pathology.model.login.pojo.OTPVerificationResponse;
import com.torvalor.pathology.network.RetrofitClientServices;
import com.torvalor.pathology.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository {

    private final static String TAG = "LoginRepository";

    /**
     * This method is used to send OTP to entered phone number for registration/Login flow
     * @param phoneNo
     * @param apiResponseListener
     */
    public void doSendOtp(String phoneNo, APICallResponseObserver apiResponseListener, Integer requestID){

        // Key names are the wire contract with the server, so the body here is a single field,
        // phoneNo.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNo",phoneNo);

        // A new Call is built for each request; enqueue runs it off the caller, so this method
        // returns before either observer method fires.
        Call<OTPSendResponse> call =
                RetrofitClientServices
                        .getInstance()
                        .getLoginServices()
                        .doSendOtp(jsonObject);

        call.enqueue(new Callback<OTPSendResponse>() {
            @Override
            public void onResponse(Call<OTPSendResponse> call, Response<OTPSendResponse> response) {

                OTPSendResponse responseObject = response.body();
                // Retrofit gives a null body for non-2xx replies, so this one check also covers
                // HTTP errors; a body whose common status flag is false goes to the else branch
                // too.
                if (responseObject != null && responseObject.getCommon().isStatus()) {

                    // Only the otpId is forwarded, not the whole response.
                    String otpId = responseObject.getData().getOtpId();

                    apiResponseListener.onSuccess(otpId,requestID);

                }else {
                    // Both a null body and a false status flag end up here with a null model and a
                    // message-less Exception, so the observer cannot tell them apart.
                    apiResponseListener.onFailure(null,new Exception(),requestID);
                }

            }

            @Override
            public void onFailure(Call<OTPSendResponse> call, Throwable t) {

                // Transport or conversion errors arrive with Retrofit's own Throwable.
                apiResponseListener.onFailure(null,t,requestID);

            }
        });
    }

    /**
     *This method will used to resend OTP for registered/un-registered phone number
     * @param otpId
     * @param retryType
     * @param apiResponseListener
     * @param requestID
     */
    public void doReSendOtp(String otpId,String retryType,APICallResponseObserver apiResponseListener,Integer requestID){
        JsonObject jsonObject = new JsonObject();
        // The otpId names the earlier OTP request, such as the one doSendOtp reports on success.
        jsonObject.addProperty("otpId",otpId);
        jsonObject.addProperty("retryType",retryType);

        Call<OTPSendResponse> call =
                RetrofitClientServices
                        .getInstance()
                        .getLoginServices()
                        .doReSendOtp(jsonObject);

        call.enqueue(new Callback<OTPSendResponse>() {
            @Override
            public void onResponse(Call<OTPSendResponse> call, Response<OTPSendResponse> response) {

                OTPSendResponse responseObject = response.body();
                if (responseObject != null && responseObject.getCommon().isStatus()) {

                    String otpId = responseObject.getData().getOtpId();

                    // The observer gets the otpId from the resend response, not the one that was
                    // passed in, so later verification should use this value.
                    apiResponseListener.onSuccess(otpId,requestID);

                }else {
                    apiResponseListener.onFailure(null,new Exception(),requestID);
                }

            }

            @Override
            public void onFailure(Call<OTPSendResponse> call, Throwable t) {
                apiResponseListener.onFailure(null,t,requestID);
            }
        });
    }

    /***
     * This method will call OTP verification api
     * @param otpId
     * @param otpNumber
     */
    public void doOTPVerification(String otpId,String otpNumber,APICallResponseObserver apiResponseListener,Integer requestID){

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("otpId",otpId);
        // The entered code is sent under the key otp, next to the otpId it answers.
        jsonObject.addProperty("otp",otpNumber);

        Call<OTPVerificationResponse> call =
                RetrofitClientServices
                        .getInstance()
                        .getLoginServices()
                        .doVerifyOtp(jsonObject);

        call.enqueue(new Callback<OTPVerificationResponse>() {
            @Override
            public void onResponse(Call<OTPVerificationResponse> call, Response<OTPVerificationResponse> response) {

                OTPVerificationResponse responseObject = response.body();
                // The status flag is read from getResponseStatus here, not from getCommon as in
                // the two send methods.
                if(responseObject!=null && responseObject.getResponseStatus().isStatus()){
                    apiResponseListener.onSuccess(responseObject.getData().getCustomToken(),requestID);

                }else {
                    // If the body exists but its status is false, the exception carries the
                    // server's message; if the body is null, the message is null.
                    apiResponseListener.onFailure(null,new Exception(responseObject != null ? responseObject.getResponseStatus().getMessage() : null),requestID);
                }

            }

            @Override
            public void onFailure(Call<OTPVerificationResponse> call, Throwable t) {

                apiResponseListener.onFailure(null,t,requestID);

            }
        });

    }


    /**
     * Reads each field of the Customer as it is at call time; the ViewModel passes its shared
     * registration object, so the fields must be set before this is called.
     */
    public void doCustomerRegistration(Customer customer,APICallResponseObserver apiResponseListener,Integer requestID){

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",customer.getId());
        jsonObject.addProperty("name",customer.getName());
        jsonObject.addProperty("mobile",customer.getMobileNumber());
        jsonObject.addProperty("emailId",customer.getEmailId());
        jsonObject.addProperty("deviceRegistrationToken",customer.getDeviceRegistrationToken());
        jsonObject.addProperty("userType",customer.getUserType());

        Call<UserResponseBaseModel> call =
                RetrofitClientServices
                        .getInstance()
                        .getLoginServices()
                        .doCustomerRegistration(jsonObject);

        call.enqueue(new Callback<UserResponseBaseModel>() {
            @Override
            public void onResponse(Call<UserResponseBaseModel> call, Response<UserResponseBaseModel> response) {
                UserResponseBaseModel responseObject = response.body();
                // HTTP success and a body are checked together first, which splits failures into a
                // server rejection with a status object and a bare failure with none.
                if(response.isSuccessful() && responseObject!=null){

                    if(responseObject.getResponseStatus().isStatus()){
                        apiResponseListener.onSuccess(responseObject.getData().getCustomer(),requestID);
                    }else {
                        // The status object is passed as the model argument so the observer can
                        // read more than the exception message.
                        apiResponseListener.onFailure(responseObject.getResponseStatus(),new Exception(responseObject.getResponseStatus().getMessage()),requestID);
                    }

                }else {
                    apiResponseListener.onFailure(null,new Exception(),requestID);
                }
            }

            @Override
            public void onFailure(Call<UserResponseBaseModel> call, Throwable throwable) {
                apiResponseListener.onFailure(null,throwable,requestID);
            }
        });

    }

    /**
     * Asks the server whether the user is already registered, sending the id, email, userType and
     * device token.
     */
    public void isUserExists(String userId,String emailId,int userType,String deviceRegistrationToken,
                             APICallResponseObserver apiCallResponseObserver,Integer requestID){

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",userId);
        jsonObject.addProperty("emailId",emailId);
        // userType is added as a JSON number, while the other fields are strings.
        jsonObject.addProperty("userType",userType);
        jsonObject.addProperty("deviceRegistrationToken",deviceRegistrationToken);

        Utils.printLogs("isUserExists",jsonObject.toString());

        Call<UserResponseBaseModel> call = RetrofitClientServices.getInstance().getLoginServices().isUserExists(jsonObject);
        call.enqueue(new Callback<UserResponseBaseModel>() {
            @Override
            public void onResponse(Call<UserResponseBaseModel> call, Response<UserResponseBaseModel> response) {

                UserResponseBaseModel customerBaseModel = response.body();

                if(response.isSuccessful() && customerBaseModel!=null){
                    // Success is reported whenever HTTP succeeds and a body exists, whatever its
                    // status flag says, so the observer must read the status inside the model
                    // itself.
                    apiCallResponseObserver.onSuccess(customerBaseModel,requestID);
                }else {
                    apiCallResponseObserver.onFailure(null,new Exception(),requestID);
                }
            }

            @Override
            public void onFailure(Call<UserResponseBaseModel> call, Throwable t) {
                apiCallResponseObserver.onFailure(null,t,requestID);
            }
        });


    }


}
