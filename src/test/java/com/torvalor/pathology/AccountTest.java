/*
 * Tests the account screen by hosting AccountFragment alone in a themed FragmentActivity and
 * clicking its menu rows, then checking what each click started or stored. Users are registered or
 * fetched through the shared backend helpers. Lab logout is also confirmed on the backend side, by
 * polling it until the notification flag clears. Every host is opened in try-with-resources, so
 * each activity is torn down before the next case starts.
 */
package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.view.activity.ProfileActivity;
import com.torvalor.pathology.view.activity.SelectUserTypeActivity;
import com.torvalor.pathology.view.activity.about.AboutUsActivity;
import com.torvalor.pathology.view.fragment.dashboard.AccountFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTestSupport {

    private ActivityController<FragmentActivity> showAccount() {
        // setup() takes the host through create, start and resume. The theme is set before the
        // fragment is added so the fragment inflates with AppTheme. commitNow adds the fragment
        // synchronously, so its views can be found as soon as this returns.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().setTheme(R.style.AppTheme);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
        return host;
    }

    /** The header shows the customer; logout of a lab clears all but the push token. */
    @Test
    public void labLogoutClearsPreferencesButKeepsPushToken() throws Exception {
        // The stored customer is built from the backend's reply, so for an email that is already
        // registered the name and type come from the backend record, not from these arguments.
        Customer lab = signIn("City Lab Owner", "lab.owner@mail.test", "9876500001", 5);
        PrefsManager.setString("NOTIFICATION_REGISTRATION_TOKEN", "push-1", app());
        // Turns order notifications on for this lab with the same token that is stored locally, so
        // the final poll can see logout turn them off.
        post("user/update/receive/order", "{\"user\":{\"id\":" + lab.getId() + "},\"token\":\"push-1\",\"receiveNotification\":true}");
        // The one-element array lets the anonymous receiver set a flag that the test thread reads.
        // freshProcess dropped the LocalBroadcastManager singleton, so this receiver registers on
        // the instance the app uses in this test.
        boolean[] logoutBroadcast = new boolean[1];
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logoutBroadcast[0] = true;
            }
        }, new IntentFilter("LOGOUT"));
        try (ActivityController<FragmentActivity> host = showAccount()) {
            FragmentActivity activity = host.get();
            assertEquals("City Lab Owner", ((TextView) activity.findViewById(R.id.name_txt)).getText().toString());
            assertEquals("Logged in as LAB OWNER", ((TextView) activity.findViewById(R.id.logged_in_as)).getText().toString());
            activity.findViewById(R.id.menu_logout).performClick();
            // Logout completes through the main looper, so the test waits for the broadcast before
            // checking the started activity, the cleared customer and the kept token.
            await(() -> logoutBroadcast[0]);
            Intent next = nextStarted(activity);
            assertEquals(SelectUserTypeActivity.class.getName(), next.getComponent().getClassName());
            assertNull(AppInstance.getAppInstance().getCustomerInstance(activity));
            assertEquals("push-1", PrefsManager.getString("NOTIFICATION_REGISTRATION_TOKEN", activity));
            // Polled with await, so this passes once the backend reports receiveNotification false
            // within the ten-second limit.
            await(() -> !labReceivesOrders());
        }
    }

    private static boolean labReceivesOrders() {
        try {
            // Looks the lab owner up by email and reads data.receiveNotification. The checked
            // IOException is rethrown unchecked because BooleanSupplier cannot throw it.
            return post("V3/user/gmailExist", "{\"emailId\":\"lab.owner@mail.test\"}")
                    .getAsJsonObject("data").get("receiveNotification").getAsBoolean();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggedInAsNamesEachUserType() throws Exception {
        // Each pair maps a userType to the label expected after "Logged in as ". A new host is
        // opened for each case, so the header is built from the customer just saved.
        String[][] cases = {{"1", "PATIENT"}, {"3", "DOCTOR"}, {"4", "COLLECTION CENTRE"}, {"10", "LAB OWNER"}};
        for (String[] c : cases) {
            JsonObject user = new JsonObject();
            user.addProperty("id", 99);
            user.addProperty("name", "Someone");
            user.addProperty("userType", Integer.parseInt(c[0]));
            user.addProperty("labId", 0);
            // Each round replaces the stored customer, and type 10 also marks it offline.
            save(user);
            try (ActivityController<FragmentActivity> host = showAccount()) {
                assertEquals("Logged in as " + c[1],
                        ((TextView) host.get().findViewById(R.id.logged_in_as)).getText().toString());
            }
        }
    }

    /** The profile shows the stored customer. */
    @Test
    public void profileShowsStoredCustomer() throws Exception {
        signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        try (ActivityController<FragmentActivity> host = showAccount()) {
            host.get().findViewById(R.id.menu_profile).performClick();
            // The intent the menu started is passed to ProfileActivity, so the profile opens with
            // whatever extras the fragment put on it.
            Intent profile = nextStarted(host.get());
            assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
            try (ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, profile).setup()) {
                assertEquals("Asha Verma", ((TextView) c.get().findViewById(R.id.input_name)).getText().toString());
                assertEquals("asha@mail.test", ((TextView) c.get().findViewById(R.id.input_email)).getText().toString());
                assertEquals("9800000001", ((TextView) c.get().findViewById(R.id.input_phone_no)).getText().toString());
            }
        }
    }

    /** Version text, and the layout's views call onTAndCViewClicked. */
    @Test
    public void aboutShowsVersionAndOpensLinks() {
        // Each click below starts one activity, and nextStarted takes that intent off the queue,
        // so every assertion sees only the intent from the click just before it.
        try (ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup()) {
            AboutUsActivity activity = c.get();
            assertEquals("Version 1.19", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
            activity.findViewById(R.id.privacy_policy).performClick();
            assertEquals(activity.getString(R.string.privacy_policy__url), nextStarted(activity).getDataString());
            activity.findViewById(R.id.websiteClicked).performClick();
            assertEquals("https://www.torvalor.example", nextStarted(activity).getDataString());
            activity.findViewById(R.id.tx_mail).performClick();
            assertEquals(Intent.ACTION_SEND, nextStarted(activity).getAction());
        }
    }
}
