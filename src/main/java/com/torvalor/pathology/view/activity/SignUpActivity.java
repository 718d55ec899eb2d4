/*
 * Collects the remaining details for a new account and submits the registration through
 * LoginViewModel. The Google profile data, notification token and user type arrive as intent
 * extras. They are copied into the view model's registration Customer, which prefills the name and
 * email fields. Pressing sign up copies the edited name and mobile number back into that Customer,
 * validates it and calls doCustomerRegistration. The LiveData then reports LOADING, SUCCESS or
 * ERROR to onAPIResponseReceived, which saves the returned customer and opens MainActivity.
 */
package com.torvalor.pathology.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ActivitySignupBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.viewmodel.login.LoginViewModel;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, APICallResponseController {

    ActivitySignupBinding mBinding;
    private LoginViewModel loginViewModel;
    private AlertDialog mProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_signup);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.init();
        // Posts from the view model reach onAPIResponseReceived, which shows the progress dialog
        // on LOADING and hides it on the other statuses.
        loginViewModel.apiResponseMutableLiveData.observe(this, new Observer<APIReceivedResponse>() {
            @Override
            public void onChanged(APIReceivedResponse apiReceivedResponse) {
                onAPIResponseReceived(apiReceivedResponse);
            }
        });

        mProgressbar = new LottieProgressBarDialog.Builder()
                .setContext(this)
                .setLoadingMessage(getString(R.string.please_wait))
                .setRawImage(R.raw.rounded_progressbar)
                .build();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing string extra leaves the matching field null; a missing user type falls
            // back to patient.
            loginViewModel.getCustomerRegistrationData().setEmailId(intent.getStringExtra(AppConstants.PREFERENCE_KEYS.KEY_EMAIL));
            loginViewModel.getCustomerRegistrationData().setName(intent.getStringExtra(AppConstants.PREFERENCE_KEYS.KEY_FULL_NAME));
            loginViewModel.getCustomerRegistrationData().setDeviceRegistrationToken(intent.getStringExtra(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN));
            loginViewModel.getCustomerRegistrationData().setProfileURL(intent.getStringExtra(AppConstants.PREFERENCE_KEYS.KEY_PROFILE));
            loginViewModel.getCustomerRegistrationData().setUserType(intent.getIntExtra(AppConstants.PREFERENCE_KEYS.KEY_USER_TYPE, AppConstants.UsersType.USER_TYPE_PATIENT));
        }

        mBinding.nameText.setText(loginViewModel.getCustomerRegistrationData().getName());
        mBinding.emailText.setText(loginViewModel.getCustomerRegistrationData().getEmailId());

        int userType = loginViewModel.getCustomerRegistrationData().getUserType();
        String selectedUserType = null;
        // The default branch is written first but is still taken only when no case matches, so
        // patient and any unknown type both get the patient label.
        switch (userType) {
            default:
                selectedUserType = getString(R.string.txt_patient);
                break;
            case AppConstants.UsersType.USER_TYPE_DOCTOR:
                selectedUserType = getString(R.string.txt_doctor);
                break;
            case AppConstants.UsersType.USER_TYPE_COLLECTION_CENTER:
                selectedUserType = getString(R.string.txt_collection_center);
                break;
            case AppConstants.UsersType.USER_TYPE_LAB_OWNER:
                selectedUserType = getString(R.string.txt_lab_owner);
                break;
        }

        // The label fills the register_msg format string; for example USER_TYPE_DOCTOR puts the
        // doctor label into the message.
        String registrationMsg = String.format(getString(R.string.register_msg), selectedUserType);

        mBinding.selectedUserType.setText(registrationMsg);
        mBinding.signup.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup:
                // Form values overwrite the Customer before validation, so an edited name replaces
                // the one passed in from Google sign-in.
                loginViewModel.getCustomerRegistrationData().setMobileNumber(mBinding.mobileNumber.getText().toString());
                loginViewModel.getCustomerRegistrationData().setName(mBinding.nameText.getText().toString());
                // Registration is sent only when validation passes and a network is available;
                // validation runs first, so its toasts appear even offline.
                if (validateData() && Utils.isNetworkAvailable(this)) {
                    loginViewModel.doCustomerRegistration(AppConstants.REQUEST_CODES.JOB_ID_10001);
                }
                break;
        }
    }

    /**
     * Checks the name first and then the mobile number, showing one toast for the first failure
     * and returning false. The mobile number is not null here because onClick sets it from the
     * text field.
     */
    private boolean validateData() {
        Customer customer = loginViewModel.getCustomerRegistrationData();
        if (customer.getName() == null || customer.getName().trim().isEmpty()) {
            Utils.showToastMessage(this, getString(R.string.err_enter_name));
            return false;
        } else if (!Utils.validateMobileNumber(customer.getMobileNumber().trim())) {
            Utils.showToastMessage(this, getString(R.string.enter_mobile_text));
            return false;
        }
        return true;
    }

    @Override
    public void onAPIResponseReceived(APIReceivedResponse apiReceivedResponse) {
        switch (apiReceivedResponse.apiCallStatusReceived) {
            case LOADING:
                mProgressbar.show();
                break;
            case SUCCESS:
                mProgressbar.dismiss();
                if (apiReceivedResponse.jobID == AppConstants.REQUEST_CODES.JOB_ID_10001) {
                    // A successful registration returns the saved Customer, which becomes the
                    // app-wide logged-in customer. The clear-task flags then leave MainActivity as
                    // the only screen in a new task.
                    Customer customer = (Customer) apiReceivedResponse.dataValue;
                    AppInstance.getAppInstance().setCustomerInstance(customer, SignUpActivity.this);
                    //Open MainActivity
                    startActivity(new Intent(SignUpActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            case ERROR:
                mProgressbar.dismiss();
                // Errors are handled as in SignInActivity: the server message for the registration
                // job, and a generic failure message otherwise or when no status came back.
                ResponseStatus responseStatus = (ResponseStatus) apiReceivedResponse.dataValue;
                if (responseStatus != null) {
                    if (apiReceivedResponse.jobID == AppConstants.REQUEST_CODES.JOB_ID_10001) {
                        Utils.showToastMessage(SignUpActivity.this, responseStatus.getMessage());
                    } else {
                        Utils.showToastMessage(SignUpActivity.this, getString(R.string.api_failure_error_msg));
                    }
                } else {
                    Utils.showToastMessage(SignUpActivity.this, getString(R.string.api_failure_error_msg));
                }
                break;
        }
    }
}
