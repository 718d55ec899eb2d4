/*
 * Lets a user sign in with a Google account after accepting the terms, then asks the backend
 * whether that account is already registered. The user type arrives as an intent extra and is kept
 * in LoginViewModel's registration data. The Google result comes back through onActivityResult.
 * handleSignInResult stores the account details in fields and starts the existence check. The view
 * model's LiveData then delivers LOADING, SUCCESS or ERROR to onAPIResponseReceived. That method
 * drives the progress dialog and opens MainActivity for a known user, or SignUpActivity with the
 * Google profile details for a new one.
 */
package com.torvalor.pathology.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ActivitySignInBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.customer.UserResponseBaseModel;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.viewmodel.login.LoginViewModel;

public class SignInActivity extends AppCompatActivity implements APICallResponseController, View.OnClickListener {
    private static final String TAG = "SignInActivity";
    /**
     * Request code that tags the Google sign-in launch so onActivityResult can pick out its
     * result.
     */
    private static final int RC_SIGN_IN = 234;
    private GoogleSignInClient mGoogleSignInClient;
    private LoginViewModel loginViewModel;
    /**
     * Notification token read from preferences just before the existence check, then forwarded to
     * SignUpActivity when the account is new.
     */
    private String pushNotificationToken;
    private AlertDialog mProgressbar;
    private ActivitySignInBinding mBinding;
    /**
     * Google account details captured in handleSignInResult; they are kept as fields because
     * SignUpActivity needs them only after the asynchronous existence check answers.
     */
    private String mUserID;
    private String mName;
    private String mLastName;
    private String mEmail;
    private String mProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.init();

        // Every status the view model posts, including loading, goes through
        // onAPIResponseReceived, which is what shows and hides the progress dialog.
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
            // The user type defaults to patient when the extra is absent; storing it in the
            // registration data lets both the existence check and the sign-up screen use the same
            // value.
            loginViewModel.getCustomerRegistrationData().setUserType(intent.getIntExtra(AppConstants.PREFERENCE_KEYS.KEY_USER_TYPE, AppConstants.UsersType.USER_TYPE_PATIENT));
        }

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mBinding.googleSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in only starts once the terms checkbox is ticked; otherwise a toast asks
                // for it and nothing else happens.
                if (mBinding.termsAndCondition.isChecked()) {
                    signIn();
                } else {
                    Utils.showToastMessage(SignInActivity.this, getString(R.string.err_check_terms_and_conditions));
                }

            }
        });
        mBinding.tAndCView.setOnClickListener(this);
        mBinding.privacyPolicyView.setOnClickListener(this);

    }

    private void signIn() {
        // Signing out first drops the cached Google account, so the sign-in intent lets the user
        // pick an account again.
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are left to the superclass call alone.
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Hides the dialog before the existence check; that request's own LOADING status shows it
        // again.
        mProgressbar.dismiss();
        try {
            // getResult throws ApiException when Google sign-in failed or was cancelled, which
            // skips straight to the toast with its status code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            try {
                mUserID = account.getId();
                mName = account.getGivenName();
                mLastName = account.getFamilyName();
                mEmail = account.getEmail();
                // An account without a photo stores an empty string rather than null.
                mProfile = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sitting in finally, the existence check runs even if reading the account fields
                // threw, using whichever fields were already set.
                pushNotificationToken = PrefsManager.getString(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN, SignInActivity.this);
                // JOB_ID_10001 tags this request so onAPIResponseReceived can recognise its
                // answer.
                loginViewModel.isUserExists(mUserID, mEmail, loginViewModel.getCustomerRegistrationData().getUserType(), pushNotificationToken, AppConstants.REQUEST_CODES.JOB_ID_10001);
            }
        } catch (ApiException e) {
            // Sign in was unsuccessful
            Utils.showToastMessage(this, "Authentication failed." + e.getStatusCode());
        }
    }

    /**
     * Requests a forced refresh of the Firebase ID token (the true argument) and only logs whether
     * it arrived; the token itself is not kept.
     */
    private void getIdToken() {
        // Request a JWT token
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            Utils.printLogs("getIdToken", "token received");
                        } else {
                            Utils.printLogs("getIdToken Error", task.getException().toString());
                        }
                    }
                });
    }

    @Override
    public void onAPIResponseReceived(APIReceivedResponse apiReceivedResponse) {

        switch (apiReceivedResponse.apiCallStatusReceived) {
            case LOADING:
                mProgressbar.show();
                break;
            case SUCCESS:
                mProgressbar.dismiss();
                // On success only the existence-check job is acted on; other job ids just hide the
                // dialog.
                if (apiReceivedResponse.jobID == AppConstants.REQUEST_CODES.JOB_ID_10001) {
                    UserResponseBaseModel userResponseBaseModel = (UserResponseBaseModel) apiReceivedResponse.dataValue;

                    // A true status means the account is already registered; false sends the user
                    // through sign-up.
                    if (userResponseBaseModel.getResponseStatus().isStatus()) {
                        // The customer is flagged offline when its user type equals
                        // USER_TYPE_OFFLINE, before it is saved as the app-wide customer and
                        // MainActivity opens as the root of a new task.
                        userResponseBaseModel.getData().getCustomer().setIsOfflineUser(AppConstants.UsersType.USER_TYPE_OFFLINE == userResponseBaseModel.getData().getCustomer().getUserType());
                        AppInstance.getAppInstance().setCustomerInstance(userResponseBaseModel.getData().getCustomer(), SignInActivity.this);
                        //Open MainActivity
                        startActivity(new Intent(SignInActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

                    } else {
                        // The full name joins given and family names, treating null parts as
                        // empty, then trims: given name Ana with no family name becomes "Ana", and
                        // two nulls become "".
                        startActivity(new Intent(SignInActivity.this, SignUpActivity.class)
                                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_FULL_NAME, ((mName != null ? mName : "") + " " + (mLastName != null ? mLastName : "")).trim())
                                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_USER_ID, mUserID)
                                .putExtra(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN, pushNotificationToken)
                                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_USER_TYPE, loginViewModel.getCustomerRegistrationData().getUserType())
                                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_EMAIL, mEmail)
                                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_PROFILE, mProfile));
                    }
                }
                break;
            case ERROR:
                mProgressbar.dismiss();
                // The server message is shown only for the existence-check job; other jobs, or a
                // missing status, get the generic failure message.
                ResponseStatus responseStatus = (ResponseStatus) apiReceivedResponse.dataValue;
                if (responseStatus != null) {
                    if (apiReceivedResponse.jobID == AppConstants.REQUEST_CODES.JOB_ID_10001) {
                        Utils.showToastMessage(SignInActivity.this, responseStatus.getMessage());
                    } else {
                        Utils.showToastMessage(SignInActivity.this, getString(R.string.api_failure_error_msg));
                    }
                } else {
                    Utils.showToastMessage(SignInActivity.this, getString(R.string.api_failure_error_msg));
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each link opens its URL from string resources through an ACTION_VIEW intent.
        switch (v.getId()) {
            case R.id.tAndCView:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.t_and_C_url))));
                break;
            case R.id.privacyPolicyView:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
                break;
        }

    }

    /**
     * The up arrow finishes this screen and returns true to mark the navigation handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
