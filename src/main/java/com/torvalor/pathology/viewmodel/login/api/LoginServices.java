package com.torvalor.pathology.viewmodel.login.api;

import com.google.gson.JsonObject;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.model.customer.UserResponseBaseModel;
import com.torvalor.pathology.model.login.pojo.OTPSendResponse;
import com.torvalor.pathology.model.login.pojo.OTPVerificationResponse;
import com.torvalor.pathology.model.pojo.ResponseStatusBaseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths without a leading slash are resolved against the Retrofit base URL's path.
 * "/V2/user/register" starts with a slash, so it replaces the base URL's path and keeps only its
 * host. Every body is a raw JsonObject, so field names are set by the repository.
 */
public interface LoginServices {

    /***
     * To send OTP to entered phone number
     * @param requestBody
     * @return
     */
    @POST(AppConstants.API.DO_SEND_OTP)
    Call<OTPSendResponse> doSendOtp(@Body JsonObject requestBody);

    /***
     * To resend OTP to entered phone number
     * @param requestBody
     * @return
     */
    @POST(AppConstants.API.DO_RESEND_OTP)
    Call<OTPSendResponse> doReSendOtp(@Body JsonObject requestBody);


    /***
     * To verify OTP received to entered phone number
     * @param requestBody
     * @return
     */
    @POST(AppConstants.API.DO_VERIFY_OTP)
    Call<OTPVerificationResponse> doVerifyOtp(@Body JsonObject requestBody);


    /***
     * To register the customer
     * @param requestBody
     * @return
     */
    @POST(AppConstants.API.DO_CUSTOMER_REGISTRATION)
    Call<UserResponseBaseModel> doCustomerRegistration(@Body JsonObject requestBody);


    /***
     * To verify is user already exists
     * @param requestBody
     * @return
     */
    @POST(AppConstants.API.IS_USER_EXISTS)
    Call<UserResponseBaseModel> isUserExists(@Body JsonObject requestBody);



    @POST(AppConstants.API.DO_VERIFY_OTP_TO_UPDATE_PHONE_NO)
    Call<ResponseStatusBaseModel> doVerifyOTPAndUpdateMobileNumber(@Body JsonObject requestBody);

}
