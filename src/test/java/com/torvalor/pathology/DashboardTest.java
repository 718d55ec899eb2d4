/*
 * Robolectric tests that drive MainActivity and the no-internet screen as different signed-in
 * users, and check which bottom-navigation tabs exist, where clicks lead, which dialogs and toasts
 * appear and which services get started. Each block signs a user in, then builds an activity
 * inside try-with-resources, so that controller is closed before the next sign-in or test. Results
 * that are loaded later, such as the report list or the lab switch, are waited for with await
 * before any assertion. Started activities and services are read back one at a time through the
 * nextStarted and nextStartedService helpers.
 */
package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torvalor.pathology.bottomsheet.ShowCustomBottomSheet;
import com.torvalor.pathology.model.settings.AppSettings;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.receivers.NetworkConnectivityReceiver;
import com.torvalor.pathology.services.UserDeviceInformationService;
import com.torvalor.pathology.services.version_updates.NewVersionUpdateService;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.NotificationActivity;
import com.torvalor.pathology.view.activity.PDFViewerActivity;
import com.torvalor.pathology.view.activity.ReportListActivity;
import com.torvalor.pathology.view.activity.SplashActivity;
import com.torvalor.pathology.view.activity.nointernet.NetworkConnectionStatusActivity;
import com.torvalor.pathology.view.fragment.dashboard.HomeFragment;
import com.torvalor.pathology.view.widget.DotIndicatorViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DashboardTest extends AppTestSupport {

    /** Tabs by user type, the orders redirect, the bell, the storage permission and device details. */
    @Test
    public void dashboardTabsBellPermissionAndDeviceDetails() throws Exception {
        // The last argument is the user type; type 1 is the customer who gets an orders tab, and
        // the later block with type 4 does not.
        signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        // The same redirect intent is reused for both users, so the only thing that changes
        // between the two blocks is who is signed in.
        Intent toOrders = new Intent().putExtra("KEY_REDIRECT_TO_ORDER", true);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toOrders).setup()) {
            MainActivity activity = c.get();
            BottomNavigationView navigation = activity.findViewById(R.id.navigation);
            // For this user the KEY_REDIRECT_TO_ORDER extra selects the orders tab as soon as
            // setup finishes.
            assertEquals(R.id.nav_order, navigation.getSelectedItemId());
            activity.findViewById(R.id.menu_notification).performClick();
            assertEquals(NotificationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
            // Request code 102 with a denied READ_MEDIA_IMAGES result is what brings up the
            // storage dialog; its message is shown in the view with id bookingType.
            activity.onRequestPermissionsResult(102, new String[]{"android.permission.READ_MEDIA_IMAGES"},
                    new int[]{PackageManager.PERMISSION_DENIED});
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.storage_permission_required),
                    ((TextView) dialog.findViewById(R.id.bookingType)).getText().toString());
            // Pressing the dialog's submit button must leave the activity running rather than
            // finishing it.
            dialog.findViewById(R.id.btnSubmit).performClick();
            assertFalse(activity.isFinishing());
            // Robolectric records started services but does not run them, so the intent
            // MainActivity sent is taken here and the service is built and started by hand.
            Intent service = nextStartedService(UserDeviceInformationService.class);
            assertNotNull(service);
            // startCommand(0, 1) delivers the intent with no flags and start id 1.
            UserDeviceInformationService sender = Robolectric.buildService(UserDeviceInformationService.class, service).create().startCommand(0, 1).get();
            // The service marks its work done in the IS_SEND_DEVICE_INFORMATION preference, and
            // the next assertion checks that it then stopped itself.
            await(() -> PrefsManager.getBoolean("IS_SEND_DEVICE_INFORMATION", activity));
            assertTrue(shadowOf(sender).isStoppedBySelf());
        }
        signIn("Kiran Centre", "centre@mail.test", "9811111113", 4);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toOrders).setup()) {
            BottomNavigationView navigation = c.get().findViewById(R.id.navigation);
            // A type 4 user has no orders item in the menu, so the redirect extra has no tab to
            // select.
            assertNull(navigation.getMenu().findItem(R.id.nav_order));
            // With no orders tab, navigation stays on the home destination.
            assertEquals(R.id.nav_home, Navigation.findNavController(c.get(), R.id.nav_host_fragment).getCurrentDestination().getId());
        }
    }

    /** The customer's reports newest first, with banners; tap, share and search. */
    @Test
    public void homeListsReportsNewestFirstWithBanners() throws Exception {
        signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            // The reports load after setup, so this waits until the adapter holds this customer's
            // two reports.
            await(() -> {
                RecyclerView list = activity.findViewById(R.id.reportRecycleView);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            });
            assertEquals("Welcome, Asha Verma", ((TextView) activity.findViewById(R.id.welcome_message)).getText().toString());
            assertEquals(2, ((DotIndicatorViewFlipper) activity.findViewById(R.id.banners)).getChildCount());
            // The list is laid out first so that getChildAt has rows to return.
            RecyclerView list = laidOut(activity.findViewById(R.id.reportRecycleView));
            // Reports are shown newest first, so child 0 is the Lipid profile report.
            View newest = list.getChildAt(0);
            assertEquals("Lipid profile", ((TextView) newest.findViewById(R.id.test_name)).getText().toString());
            // Sharing this report gives the no_report_msg toast instead of opening a share.
            newest.findViewById(R.id.btn_share).performClick();
            assertEquals(activity.getString(R.string.no_report_msg), ShadowToast.getTextOfLatestToast());
            // The second row's view button opens PDFViewerActivity with a download URL that ends
            // in the report id and the value 1, and with the printable flag set.
            list.getChildAt(1).findViewById(R.id.btn_view).performClick();
            Intent viewer = nextStarted(PDFViewerActivity.class);
            assertNotNull(viewer);
            assertTrue(viewer.getStringExtra("KEY_REPORT_URL").endsWith("report/download/R-1001/1"));
            assertTrue(viewer.getBooleanExtra("KEY_REPORT_PRINTABLE", false));
            activity.findViewById(R.id.searchViewLayout).performClick();
            assertEquals(ReportListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

            // A swipe holds the banners for 3 s; leaving the screen before then drops that update.
            HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                    .getChildFragmentManager().findFragmentById(R.id.container);
            // A fling from x 300 to x 100 at the same height is a 200 px swipe to the left, which
            // holds the banners.
            long now = SystemClock.uptimeMillis();
            home.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0),
                    MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 50, 0), 0, 0);
            // The screen is destroyed before the hold runs out; idling the main looper for 4 s
            // then runs the pending update, and the test passes only if that run does not throw.
            c.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
    }

    /** A lab turns receiving orders on (overlay permission asked) and off (LOGOUT broadcast). */
    @Test
    public void labSwitchTogglesReceivingOrders() throws Exception {
        // User type 5 is the lab owner, the only user in these tests who gets the receiving-orders
        // switch row.
        signIn("City Lab Owner", "lab.owner@mail.test", "9876500001", 5);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            // The switch is inflated after setup, so the test waits for it before reading its
            // state.
            await(() -> activity.findViewById(R.id.switch_notification) != null);
            View row = activity.findViewById(R.id.rl_switch_button);
            assertEquals(View.VISIBLE, row.getVisibility());
            androidx.appcompat.widget.SwitchCompat toggle = activity.findViewById(R.id.switch_notification);
            assertFalse(toggle.isChecked());
            assertEquals(View.GONE, activity.findViewById(R.id.yes_background_notification).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_background_notification).getVisibility());
            toggle.performClick();
            await(toggle::isChecked);
            // Other activities can be started before the overlay permission screen, so started
            // intents are drained until one has ACTION_MANAGE_OVERLAY_PERMISSION; running out of
            // intents leaves null and fails the assertion.
            Intent overlay = nextStarted(activity);
            while (overlay != null && !android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(overlay.getAction())) {
                overlay = nextStarted(activity);
            }
            assertNotNull(overlay);
            toggle.performClick();
            await(() -> !toggle.isChecked());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_background_notification).getVisibility());
        }
    }

    /** A published version code above 19 brings the update sheet, whose button opens the store. */
    @Test
    public void newVersionPromptsUpdate() throws Exception {
        // A published version code of 20 is the smallest one above 19, and it is written before
        // MainActivity starts so the update check can find it.
        AppSettings settings = new AppSettings();
        settings.setAppCurrentVersionCode(20);
        FirebaseFirestore.getInstance().collection("appSettings").document("appConstants").set(settings);
        signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            // The intent service is created and doGetAppSetting is called directly, so the
            // settings check runs now instead of waiting for a queued intent.
            Robolectric.buildIntentService(NewVersionUpdateService.class).create().get().doGetAppSetting();
            await(() -> activity.findViewById(R.id.btnPositive) != null || findSheet(activity) != null);
            ShowCustomBottomSheet sheet = findSheet(activity);
            assertNotNull(sheet);
            sheet.requireView().findViewById(R.id.btnPositive).performClick();
            Intent store = nextStarted(activity);
            // Intents started before the store link are skipped until an ACTION_VIEW intent is
            // found.
            while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
                store = nextStarted(activity);
            }
            assertEquals("https://play.google.com/store/apps/details?id=com.torvalor.pathology", store.getDataString());
        }
    }

    /**
     * Searches the children of each top-level fragment, one level deep, because the update sheet
     * is added through a child fragment manager; returns the first ShowCustomBottomSheet found, or
     * null if there is none.
     */
    private static ShowCustomBottomSheet findSheet(MainActivity activity) {
        for (androidx.fragment.app.Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof ShowCustomBottomSheet) {
                    return (ShowCustomBottomSheet) f;
                }
            }
        }
        return null;
    }

    /** The registered receiver opens the no-internet screen; Retry waits for a connection. */
    @Test
    public void lostConnectionShowsNoInternetScreenThenRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager is set to report a disconnected Wi-Fi network before the
        // broadcast, so the receiver sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the receiver the application
        // registered.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The no-internet screen is started from the application context, so it is read from the
        // application's shadow rather than an activity's.
        Intent noInternet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NetworkConnectionStatusActivity.class.getName(), noInternet.getComponent().getClassName());
        try (ActivityController<NetworkConnectionStatusActivity> c = Robolectric.buildActivity(NetworkConnectionStatusActivity.class, noInternet).setup()) {
            c.get().findViewById(R.id.dialogButtonRetry).performClick();
            // While the network is still down, Retry starts nothing.
            assertNull(nextStarted(c.get()));
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The network is reported as connected again and the change is broadcast, which lets
            // the open screen learn that it may leave.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            c.get().findViewById(R.id.dialogButtonRetry).performClick();
            assertEquals(SplashActivity.class.getName(), nextStarted(c.get()).getComponent().getClassName());
        }
        // Once the screen is closed, the receiver's static listener is null again.
        assertNull(NetworkConnectivityReceiver.connectivityReceiverListener);
        // Back online before the screen listens: Retry leaves it at once.
        try (ActivityController<NetworkConnectionStatusActivity> c = Robolectric.buildActivity(NetworkConnectionStatusActivity.class, noInternet).setup()) {
            // The connected network set earlier is still active, so this new screen's first Retry
            // goes straight to the splash screen.
            c.get().findViewById(R.id.dialogButtonRetry).performClick();
            assertEquals(SplashActivity.class.getName(), nextStarted(c.get()).getComponent().getClassName());
        }
    }
}
