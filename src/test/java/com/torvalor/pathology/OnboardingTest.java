/*
 * Follows a new or returning user from the splash screen through user-type choice, Google sign-in,
 * sign-up and OTP checks. Most tests start activities with Robolectric and read the next intent
 * each one starts. Sign-in results are fed straight into onActivityResult with an intent built by
 * googleResult, so the Google screen never runs. The view-model tests call LoginViewModel directly
 * and observe its single live data; since every reply lands in the same slot, waits match on jobID
 * as well as status. Saved customers are read back through AppInstance to check what each flow
 * stored.
 */
package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.SelectUserTypeActivity;
import com.torvalor.pathology.view.activity.SplashActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.utils.api_response_handler.ApiCallStatus;
import com.torvalor.pathology.view.activity.SignInActivity;
import com.torvalor.pathology.view.activity.SignUpActivity;
import com.torvalor.pathology.viewmodel.login.LoginViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class OnboardingTest extends AppTestSupport {

    /** The app's start: the splash leads a new user to the user-type screen. */
    @Test
    public void launchWithoutCustomerOpensUserTypeScreen() throws Exception {
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // The stale report is planted after setup but before the next screen is awaited, so
            // the later check shows the splash removed the whole pathology_report folder.
            File oldReport = new File(splash.get().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "pathology_report/old.pdf");
            oldReport.getParentFile().mkdirs();
            oldReport.createNewFile();
            // A one-slot array lets the lambda store the intent it found, since a local captured
            // by a lambda must be effectively final.
            Intent[] started = new Intent[1];
            await(() -> (started[0] = nextStarted(splash.get())) != null);
            assertEquals(SelectUserTypeActivity.class.getName(), started[0].getComponent().getClassName());
            assertFalse(oldReport.getParentFile().exists());
            // The intent the splash started builds the next screen, so it opens with the same
            // extras.
            try (ActivityController<SelectUserTypeActivity> next = Robolectric.buildActivity(SelectUserTypeActivity.class, started[0]).setup()) {
                screenshot(next.get(), "start");
            }
        }
    }

    @Test
    public void launchWithSavedCustomerOpensDashboard() throws Exception {
        // signIn runs before the splash starts, so a customer is stored when it checks and it goes
        // to MainActivity instead of the user-type screen.
        signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent[] started = new Intent[1];
            await(() -> (started[0] = nextStarted(splash.get())) != null);
            assertNotNull(started[0]);
            assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        }
    }

    /** The lab owner card is preselected; another card changes the type sent on. */
    @Test
    public void userTypeCardsChooseTheTypeSentToSignIn() {
        try (ActivityController<SelectUserTypeActivity> c = Robolectric.buildActivity(SelectUserTypeActivity.class).setup()) {
            // Clicking next before touching any card sends the preselected type, read as 5.
            c.get().findViewById(R.id.btn_next).performClick();
            assertEquals(5, nextStarted(c.get()).getIntExtra("KEY_USER_TYPE", 0));
            // Choosing the doctor card changes the extra to 3 while the target stays
            // SignInActivity.
            c.get().findViewById(R.id.doctor).performClick();
            c.get().findViewById(R.id.btn_next).performClick();
            Intent intent = nextStarted(c.get());
            assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(3, intent.getIntExtra("KEY_USER_TYPE", 0));
        }
    }

    /**
     * Builds the result intent the sign-in screen reads: an account made by
     * GoogleSignInAccount.zab from the email and names, under the extra keys googleSignInAccount
     * and googleSignInStatus, with a success status. The account id is the email prefixed by g-,
     * so each email gives a distinct id.
     */
    private static Intent googleResult(String email, String given, String family) {
        GoogleSignInAccount account = GoogleSignInAccount.zab("g-" + email, null, email, given + " " + family,
                given, family, null, Long.MAX_VALUE / 2, "obf-" + email, new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Terms must be ticked; a known user is saved (offline flag for type 10) and sees the dashboard. */
    @Test
    public void signInOfKnownOfflineUserOpensDashboard() {
        Intent start = new Intent().putExtra("KEY_USER_TYPE", 1);
        try (ActivityController<SignInActivity> c = Robolectric.buildActivity(SignInActivity.class, start).setup()) {
            SignInActivity activity = c.get();
            // Tapping Google sign-in with the terms unticked only shows the terms toast.
            activity.findViewById(R.id.google_sign_in_btn).performClick();
            assertEquals(activity.getString(R.string.err_check_terms_and_conditions), ShadowToast.getTextOfLatestToast());
            // The result is handed directly to onActivityResult with request code 234 and
            // RESULT_OK, in place of a real Google sign-in.
            activity.onActivityResult(234, android.app.Activity.RESULT_OK, googleResult("offline.user@mail.test", "Offline", "User"));
            Intent[] started = new Intent[1];
            await(() -> (started[0] = nextStarted(activity)) != null);
            assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
            // Reading back through AppInstance shows what the sign-in stored.
            Customer saved = AppInstance.getAppInstance().getCustomerInstance(activity);
            assertEquals("offline.user@mail.test", saved.getEmailId());
            assertTrue(saved.isOfflineUser());
        }
    }

    @Test
    public void signInOfUnknownUserOpensSignUpWithAccountDetails() {
        Intent start = new Intent().putExtra("KEY_USER_TYPE", 3);
        try (ActivityController<SignInActivity> c = Robolectric.buildActivity(SignInActivity.class, start).setup()) {
            SignInActivity activity = c.get();
            // The terms link starts an intent whose data string equals the t_and_C_url resource.
            activity.findViewById(R.id.tAndCView).performClick();
            assertEquals(activity.getString(R.string.t_and_C_url), nextStarted(activity).getDataString());
            // An email the backend does not know leads to sign-up carrying the Google names joined
            // by a space, the email, and the user type from the starting intent.
            activity.onActivityResult(234, android.app.Activity.RESULT_OK, googleResult("new.doctor@mail.test", "Nina", "Rao"));
            Intent[] started = new Intent[1];
            await(() -> (started[0] = nextStarted(activity)) != null);
            assertEquals(SignUpActivity.class.getName(), started[0].getComponent().getClassName());
            assertEquals("Nina Rao", started[0].getStringExtra("KEY_FULL_NAME"));
            assertEquals("new.doctor@mail.test", started[0].getStringExtra("KEY_EMAIL"));
            assertEquals(3, started[0].getIntExtra("KEY_USER_TYPE", 0));
            // Nothing is stored for an unknown user until sign-up completes.
            assertNull(AppInstance.getAppInstance().getCustomerInstance(activity));
            // With a null family name, the full name handed to sign-up must be just the given
            // name, with no trailing text.
            activity.onActivityResult(234, android.app.Activity.RESULT_OK, googleResult("mono@mail.test", "Mono", null));
            await(() -> (started[0] = nextStarted(activity)) != null);
            assertEquals("Mono", started[0].getStringExtra("KEY_FULL_NAME"));
        }
    }

    /** Name and mobile are checked, then the registration saves the customer. */
    @Test
    public void signUpChecksInputThenRegisters() {
        // The starting extras prefill the form; the registration token passed here is expected
        // back on the stored customer.
        Intent start = new Intent().putExtra("KEY_FULL_NAME", "Kiran Das").putExtra("KEY_EMAIL", "kiran@mail.test")
                .putExtra("KEY_USER_TYPE", 4).putExtra("NOTIFICATION_REGISTRATION_TOKEN", "tok-1");
        try (ActivityController<SignUpActivity> c = Robolectric.buildActivity(SignUpActivity.class, start).setup()) {
            SignUpActivity activity = c.get();
            android.widget.TextView message = activity.findViewById(R.id.selected_user_type);
            // User type 4 is shown with this label.
            assertEquals("Register as Collection centre", message.getText().toString());
            android.widget.EditText mobile = activity.findViewById(R.id.mobile_number);
            // Five digits fail the mobile rule, so sign-up stops at a toast.
            mobile.setText("12345");
            activity.findViewById(R.id.signup).performClick();
            assertEquals(activity.getString(R.string.enter_mobile_text), ShadowToast.getTextOfLatestToast());
            // Ten digits pass, so registration goes ahead and opens the dashboard.
            mobile.setText("9811111111");
            activity.findViewById(R.id.signup).performClick();
            Intent[] started = new Intent[1];
            await(() -> (started[0] = nextStarted(activity)) != null);
            assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
            Customer saved = AppInstance.getAppInstance().getCustomerInstance(activity);
            assertEquals("9811111111", saved.getMobileNumber());
            assertEquals(4, saved.getUserType().intValue());
            assertEquals("tok-1", saved.getDeviceRegistrationToken());
        }
    }

    @Test
    public void signUpShowsServerMessageForTakenEmailAndNeedsAName() {
        // A name of one space counts as missing, and this email is one the backend already has.
        Intent start = new Intent().putExtra("KEY_FULL_NAME", " ").putExtra("KEY_EMAIL", "lab.owner@mail.test");
        try (ActivityController<SignUpActivity> c = Robolectric.buildActivity(SignUpActivity.class, start).setup()) {
            SignUpActivity activity = c.get();
            ((android.widget.EditText) activity.findViewById(R.id.mobile_number)).setText("9811111112");
            activity.findViewById(R.id.signup).performClick();
            // The name is checked first, so this toast appears before any registration reply.
            assertEquals(activity.getString(R.string.err_enter_name), ShadowToast.getTextOfLatestToast());
            ((android.widget.EditText) activity.findViewById(R.id.name_text)).setText("Someone");
            activity.findViewById(R.id.signup).performClick();
            // The server's message for a taken email is shown as the toast text.
            await(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
            // A failed registration starts no screen.
            assertNull(nextStarted(activity));
        }
    }

    /** Send, resend and verify an OTP through the view model. */
    @Test
    public void otpCallsReportThroughTheViewModel() {
        // init runs before apiResponseMutableLiveData is observed; observeForever needs no
        // lifecycle owner, and the one-slot array keeps only the latest response.
        LoginViewModel model = new LoginViewModel();
        model.init();
        APIReceivedResponse[] last = new APIReceivedResponse[1];
        model.apiResponseMutableLiveData.observeForever(r -> last[0] = r);
        // Job 1 sends the OTP; its dataValue is the OTP id used for the resend.
        model.doSendOtp("9800000009", 1);
        await(() -> last[0].apiCallStatusReceived == ApiCallStatus.SUCCESS);
        String firstId = (String) last[0].dataValue;
        // Resending with job 2 gives a new id, and the old id no longer has a code.
        model.doReSendOtp(firstId, "text", 2);
        await(() -> last[0].jobID == 2 && last[0].apiCallStatusReceived == ApiCallStatus.SUCCESS);
        String otpId = (String) last[0].dataValue;
        assertNull(backend.otpFor(firstId));
        // The wrong code is picked to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        model.doOTPVerification(otpId, "000000".equals(backend.otpFor(otpId)) ? "111111" : "000000", 3);
        // Matching jobID as well as status keeps an earlier success from satisfying the wait.
        await(() -> last[0].jobID == 3 && last[0].apiCallStatusReceived == ApiCallStatus.ERROR);
        assertEquals("Invalid OTP", last[0].errorReceived.getMessage());
        // The real code looked up for otpId verifies under job 4.
        model.doOTPVerification(otpId, backend.otpFor(otpId), 4);
        await(() -> last[0].jobID == 4 && last[0].apiCallStatusReceived == ApiCallStatus.SUCCESS);
        assertNotNull(last[0].dataValue);
    }

    @Test
    public void mobileNumberRule() {
        // Exactly ten digits pass; nine digits, eleven digits, or a letter among ten characters
        // all fail.
        assertTrue(Utils.validateMobileNumber("9876543210"));
        assertFalse(Utils.validateMobileNumber("987654321"));
        assertFalse(Utils.validateMobileNumber("98765432101"));
        assertFalse(Utils.validateMobileNumber("98765o4321"));
    }

    /** The backend stand-in stores a registration and finds the user again by email. */
    @Test
    public void registeredCustomerIsFoundAgain() {
        LoginViewModel model = new LoginViewModel();
        model.init();
        APIReceivedResponse[] last = new APIReceivedResponse[1];
        model.apiResponseMutableLiveData.observeForever(r -> last[0] = r);
        // The registration data is filled in through the view model's own object before
        // doCustomerRegistration sends it.
        model.getCustomerRegistrationData().setName("Meera Iyer");
        model.getCustomerRegistrationData().setEmailId("meera@mail.test");
        model.getCustomerRegistrationData().setMobileNumber("9822222222");
        model.getCustomerRegistrationData().setUserType(1);
        model.doCustomerRegistration(1);
        await(() -> last[0].apiCallStatusReceived == ApiCallStatus.SUCCESS);
        // The new customer's id is kept to compare with the record found by email.
        long id = ((Customer) last[0].dataValue).getId();
        // isUserExists with the same email, as job 2, should find the record the registration
        // stored; its reply is wrapped in UserResponseBaseModel.
        model.isUserExists("g-1", "meera@mail.test", 1, "tok", 2);
        await(() -> last[0].jobID == 2 && last[0].apiCallStatusReceived == ApiCallStatus.SUCCESS);
        Customer found = ((com.torvalor.pathology.model.customer.UserResponseBaseModel) last[0].dataValue).getData().getCustomer();
        assertEquals(id, found.getId());
        assertEquals("9822222222", found.getMobileNumber());
    }
}
