/*
 * Tests booking end to end against the shared backend. A patient books from a report row through
 * TestBookingActivity, and statuses arrive either from the timed fetch or from a push message. The
 * orders tab is exercised for both patient and lab users, including paging through several pages.
 * Each flow signs in first, so the stored customer decides which row buttons appear. Each then
 * drives real activities and checks the outcome on screen and, where it matters, by reading the
 * order back from the backend.
 */
package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.booking.OrderBooking;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.TestBookingActivity;
import com.torvalor.pathology.view.adapter.MyOrderBookingAdapter;
import com.torvalor.pathology.view.fragment.dashboard.MyOrderBookingFragment;
import com.torvalor.pathology.utils.api_response_handler.ApiCallStatus;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BookingTest extends AppTestSupport {

    /** The Book button of the customer's newest report row, as the home screen starts it. */
    private static Intent bookFromHome() {
        // The home activity is built and closed inside this method. Only the intent it started
        // survives, taken from the application queue so other started activities are passed over.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            // The report list fills from a network reply, so its adapter can be missing or empty
            // until await has pumped the looper.
            await(() -> {
                RecyclerView list = activity.findViewById(R.id.reportRecycleView);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            });
            // Rows are bound only after layout, so the list is laid out before its first visible
            // row is read.
            laidOut(activity.findViewById(R.id.reportRecycleView)).getChildAt(0).findViewById(R.id.btn_book_test).performClick();
            return nextStarted(TestBookingActivity.class);
        }
    }


    /** Report row -> form prefilled -> checks -> gallery photo -> upload -> status after 20 s -> orders. */
    @Test
    public void bookingUploadsPrescriptionThenShowsStatusAndOpensOrders() throws Exception {
        Customer asha = signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        Intent book = bookFromHome();
        try (ActivityController<TestBookingActivity> c = Robolectric.buildActivity(TestBookingActivity.class, book).setup()) {
            TestBookingActivity activity = c.get();
            // The form starts prefilled from the stored customer, because the report row's intent
            // is all the activity received.
            assertEquals("Asha Verma", ((EditText) activity.findViewById(R.id.input_name)).getText().toString());
            assertEquals("9800000001", ((EditText) activity.findViewById(R.id.input_mobile)).getText().toString());
            assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);

            // With no photo chosen yet, Book now stops at the prescription check and only shows a
            // toast.
            activity.findViewById(R.id.btn_book_now).performClick();
            assertEquals(activity.getString(R.string.error_prescription), ShadowToast.getTextOfLatestToast());

            activity.findViewById(R.id.btn_photo).performClick();
            AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item 1 of the photo options is the gallery. Its result is fed back with the Uri from
            // jpeg(), as if that picture had been picked.
            shadowOf(options.getListView()).performItemClick(1);
            Intent gallery = nextStarted(activity);
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(jpeg()));
            activity.findViewById(R.id.dr_prescription_photo).performClick();
            assertNotNull(((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.preview_document));

            EditText address = activity.findViewById(R.id.input_address);
            // An address as short as "221" is refused with error_address, even with a prescription
            // attached.
            address.setText("221");
            activity.findViewById(R.id.btn_book_now).performClick();
            assertEquals(activity.getString(R.string.error_address), ShadowToast.getTextOfLatestToast());

            address.setText("14 Lake View Road, Pune");
            activity.findViewById(R.id.btn_book_now).performClick();
            // The button is disabled while the upload is in flight and re-enabled once its reply
            // is handled, so waiting for it means the order exists on the backend.
            assertFalse(activity.findViewById(R.id.btn_book_now).isEnabled());
            await(() -> activity.findViewById(R.id.btn_book_now).isEnabled());
            // Moving the main looper clock forward 20 seconds fires the delayed status fetch. The
            // status dialog is then awaited, because its content arrives by a reply on the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null);
            Dialog status = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.order_pending), ((TextView) status.findViewById(R.id.bookingType)).getText().toString());
            // Submitting the pending dialog opens MainActivity with KEY_REDIRECT_TO_ORDER set, the
            // same extra the orders tests use to land on the orders tab.
            status.findViewById(R.id.btnSubmit).performClick();
            Intent orders = nextStarted(activity);
            assertEquals(MainActivity.class.getName(), orders.getComponent().getClassName());
            assertTrue(orders.getBooleanExtra("KEY_REDIRECT_TO_ORDER", false));
        }

        // The order is read back from the backend to check that the form's values, lab 1 and the
        // photo all reached it.
        JsonObject booking = newestBooking(asha);
        assertEquals("Asha Verma", booking.get("patientName").getAsString());
        assertEquals("9800000001", booking.get("mobileNo").getAsString());
        assertEquals("14 Lake View Road, Pune", booking.get("sampleCollectionAddress").getAsString());
        assertEquals(1, booking.getAsJsonObject("lab").get("id").getAsInt());
        // The stored prescription starts with 0xFF 0xD8, the JPEG start-of-image marker, so the
        // uploaded file is the JPEG itself.
        try (InputStream in = new URL(backend.baseUrl() + "download/header/" + booking.get("prescription").getAsString()).openStream()) {
            byte[] photo = in.readAllBytes();
            assertEquals((byte) 0xFF, photo[0]);
            assertEquals((byte) 0xD8, photo[1]);
        }

        // A file that is no picture fails the request instead of sending it.
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        // This file holds no image, so the request is refused before anything is sent.
        Files.write(notes.toPath(), "no picture".getBytes());
        HomeViewModel model = new HomeViewModel();
        model.init();
        model.doBookingRequest("Asha Verma", "5 Station Road", 18.5, 73.8, "9800000001", notes, asha.getId(), 1, asha, 1);
        // No await is needed here: the ERROR status is already in the live data when
        // doBookingRequest returns.
        assertEquals(ApiCallStatus.ERROR, model.apiResponseMutableLiveData.getValue().apiCallStatusReceived);
    }

    /**
     * Reads the first entry of the user's orderBookings from the backend. The load-more test shows
     * this list runs newest first, so this is the latest booking.
     */
    private static JsonObject newestBooking(Customer customer) throws Exception {
        return post("order/get/user/" + customer.getId() + "/1", "{}").getAsJsonObject("data")
                .getAsJsonArray("orderBookings").get(0).getAsJsonObject();
    }

    private static void pushStatus(int orderId, int status) throws Exception {
        // The backend status changes first and the push comes second, so the fetch the message
        // triggers already sees the new status.
        post("order/update/status", "{\"orderId\":" + orderId + ",\"status\":" + status + "}");
        // The message goes straight to a created FirebaseNotificationService, as Firebase would
        // deliver it, with no image attached.
        messaging().onMessageReceived(message("BOOKING_UPDATES_STATUS", String.valueOf(orderId), null));
    }

    /** Booking with GPS off and the camera; pushed statuses fetch at once, replacing the 20 s fetch. */
    @Test
    public void pushedStatusesShowAtOnceAndCancelledStaysOnForm() throws Exception {
        Customer meera = signIn("Meera Joshi", "meera@mail.test", "9800000007", 1);
        // Location permission is granted but the GPS provider is off. On creation, the form
        // therefore starts the location settings screen for a result, with request code 3002.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The form is opened with a report built from JSON that holds only the patient and lab 1,
        // rather than from the home screen.
        TestReportInfo report = new Gson().fromJson("{\"patient\":\"Meera Joshi\",\"labObj\":{\"id\":1,\"name\":\"City Pathology Lab\"}}", TestReportInfo.class);
        Intent book = new Intent().putExtra("KEY_REPORT", report);
        try (ActivityController<TestBookingActivity> c = Robolectric.buildActivity(TestBookingActivity.class, book).setup()) {
            TestBookingActivity activity = c.get();
            ShadowActivity.IntentForResult gps = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.intent.getAction());
            assertEquals(3002, gps.requestCode);

            activity.findViewById(R.id.btn_photo).performClick();
            // Item 0 is the camera, which first asks for the camera permission with code 10015.
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
            assertEquals(10015, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Robolectric does not deliver permission results, so the grant is recorded and the
            // callback is called by hand. The activity then starts the capture intent.
            activity.onRequestPermissionsResult(10015, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The capture intent carries an output Uri. Copying the JPEG into it does what the
            // camera app would do, so the result returns with null data.
            try (InputStream in = activity.getContentResolver().openInputStream(jpeg());
                 OutputStream out = activity.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                in.transferTo(out);
            }
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

            // A pause and resume must leave exactly one receiver for BOOKING_UPDATES_STATUS, so
            // the registration made on resume does not pile up.
            c.pause().resume();
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("BOOKING_UPDATES_STATUS")).size());
            ((EditText) activity.findViewById(R.id.input_address)).setText("3 Hill Road, Nashik");
            activity.findViewById(R.id.btn_book_now).performClick();
            await(() -> activity.findViewById(R.id.btn_book_now).isEnabled());
            int id = newestBooking(meera).get("id").getAsInt();

            // After status 2 is pushed, the accepted dialog appears without moving the clock.
            // Another 21 seconds bring no new dialog, so the push took the place of the timed
            // fetch.
            pushStatus(id, 2);
            await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null);
            Dialog accepted = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.order_acceptes_sucessfull), ((TextView) accepted.findViewById(R.id.bookingType)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            assertSame(accepted, ShadowDialog.getLatestDialog());
            accepted.findViewById(R.id.btnSubmit).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
            // Clearing the queue makes the later assertNull see only starts caused by the
            // cancelled dialog.
            shadowOf(activity).clearNextStartedActivities();

            // After status 3, its dialog's submit starts nothing and closes, leaving the user on
            // the form.
            pushStatus(id, 3);
            await(() -> ShadowDialog.getLatestDialog() != accepted);
            Dialog cancelled = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.order_cancel), ((TextView) cancelled.findViewById(R.id.bookingType)).getText().toString());
            cancelled.findViewById(R.id.btnSubmit).performClick();
            assertNull(nextStarted(activity));
            assertFalse(cancelled.isShowing());

            // After recreation, the new activity instance must still open the photo options.
            c.recreate();
            c.get().findViewById(R.id.btn_photo).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Waits until the orders adapter holds at least count rows, then lays the list out so those
     * rows are bound.
     */
    private static RecyclerView ordersOf(MainActivity activity, int count) {
        await(() -> {
            RecyclerView list = activity.findViewById(R.id.recycle_view_order);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count;
        });
        return laidOut(activity.findViewById(R.id.recycle_view_order));
    }

    /** Orders for a patient: status text, map or the 0,0 dialog, call, preview, cancel (6) and reload. */
    @Test
    public void patientOrdersOpenMapCallPreviewAndCancel() throws Exception {
        Customer neel = signIn("Neel Shah", "neel@mail.test", "9800000011", 1);
        // The booking at 0,0 is made first. Child 0 is then the newest row, with a real position,
        // and child 1 is the 0,0 row.
        book(neel, "Neel Shah", 0, 0);
        book(neel, "Neel Shah", 18.52, 73.85);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent toOrders = new Intent().putExtra("KEY_REDIRECT_TO_ORDER", true);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toOrders).setup()) {
            MainActivity activity = c.get();
            RecyclerView list = ordersOf(activity, 2);
            assertEquals(2, list.getAdapter().getItemCount());
            View located = list.getChildAt(0);
            // For a patient, a pending row shows pending_added in the logo colour, offers Cancel
            // and hides Accept.
            assertEquals(activity.getString(R.string.pending_added), text(located, R.id.bookingType));
            assertEquals(activity.getColor(R.color.logo_color), ((TextView) located.findViewById(R.id.bookingType)).getCurrentTextColor());
            assertEquals("City Pathology Lab", text(located, R.id.lab_name));
            assertEquals(activity.getString(R.string.btn_cancel), text(located, R.id.btnReject));
            assertEquals(View.GONE, located.findViewById(R.id.btnAccepts).getVisibility());
            // Activities started while the screen opened are cleared, so each nextStarted below
            // sees only its own tap.
            shadowOf(activity).clearNextStartedActivities();

            located.findViewById(R.id.ll_address).performClick();
            // The geo URI puts the stored coordinates in both the path and the q query. The 0,0
            // row opens the msg_address_not_proper dialog instead.
            assertEquals("geo:18.52,73.85?q=18.52,73.85", nextStarted(activity).getDataString());
            list.getChildAt(1).findViewById(R.id.ll_address).performClick();
            assertEquals(activity.getString(R.string.msg_address_not_proper),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bookingType)).getText().toString());
            located.findViewById(R.id.ll_mobile_number).performClick();
            assertEquals("tel:9876500001", nextStarted(activity).getDataString());
            located.findViewById(R.id.dr_prescription_photo).performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.preview_document));

            // Cancel updates the status and reloads the list. The row is re-read after another
            // layout because the reload rebinds it. Afterwards Reject is hidden and the
            // prescription photo is disabled.
            located.findViewById(R.id.btnReject).performClick();
            await(() -> activity.getString(R.string.order_canceled).equals(text(laidOut(list).getChildAt(0), R.id.bookingType)));
            assertEquals("Booking status updated", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnReject).getVisibility());
            assertFalse(list.getChildAt(0).findViewById(R.id.dr_prescription_photo).isEnabled());
        }
    }

    /** Orders, load-more: scrolling to the end until nothing more comes shows every booking once, newest first. */
    @Test
    public void ordersLoadEveryPageOnceWhenScrolledToTheEnd() throws Exception {
        Customer mira = signIn("Mira Das", "mira@mail.test", "9800000013", 1);
        List<Integer> newestFirst = new ArrayList<>();
        // Each new id goes to the front, so after 23 bookings the expected list runs newest first.
        for (int i = 0; i < 23; i++) {
            newestFirst.add(0, book(mira, "Mira Das", 18.52, 73.85));
        }
        Intent toOrders = new Intent().putExtra("KEY_REDIRECT_TO_ORDER", true);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toOrders).setup()) {
            MainActivity activity = c.get();
            RecyclerView list = ordersOf(activity, 10);
            View loadingMore = activity.findViewById(R.id.bottom_progress_bar);
            int shown = 0;
            // Each pass scrolls to the last row shown, which asks for the next page, then waits
            // for the bottom progress bar to hide. The loop ends when a pass brings no new rows,
            // or after five passes. If pages held ten rows, the count would go 10, 20, 23, and the
            // check before a fourth pass would stop the loop.
            for (int scrolls = 0; scrolls < 5 && list.getAdapter().getItemCount() > shown; scrolls++) {
                shown = list.getAdapter().getItemCount();
                list.scrollToPosition(shown - 1);
                laidOut(list);
                await(() -> loadingMore.getVisibility() == View.GONE);
            }
            // The adapter's row list is read by reflection so the ids can be compared in order,
            // which also shows that no page was added twice.
            Field rows = MyOrderBookingAdapter.class.getDeclaredField("orderBookingArrayList");
            rows.setAccessible(true);
            List<Integer> ids = new ArrayList<>();
            for (OrderBooking booking : (List<OrderBooking>) rows.get(list.getAdapter())) {
                ids.add(booking.getId());
            }
            assertEquals(newestFirst, ids);

            ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            // With no active network, scrolling back to the end must not start a load-more, so the
            // progress bar stays hidden. The network is restored afterwards.
            shadowOf(network).setActiveNetworkInfo(null);
            laidOut(list).scrollToPosition(0);
            laidOut(list).scrollToPosition(shown - 1);
            laidOut(list);
            assertEquals(View.GONE, loadingMore.getVisibility());
            shadowOf(network).setActiveNetworkInfo(online);

            // A load-more reply that comes after the user has left the tab is not handled.
            Fragment orders = activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            // The orders fragment is the primary navigation fragment of the nav host's child
            // manager. Its view model is captured now, while the tab is still shown.
            Field model = MyOrderBookingFragment.class.getDeclaredField("mViewModel");
            model.setAccessible(true);
            HomeViewModel ordersModel = (HomeViewModel) model.get(orders);
            // Everything in this block runs while the test thread holds the backend object's
            // monitor. The load-more starts, its progress bar shows, and the user switches to the
            // home tab before the block ends.
            synchronized (backend) {
                laidOut(list).scrollToPosition(0);
                laidOut(list).scrollToPosition(shown - 1);
                laidOut(list);
                assertEquals(View.VISIBLE, loadingMore.getVisibility());
                ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The awaited SUCCESS shows the reply still reached the view model after the tab was
            // left.
            await(() -> ordersModel.apiResponseMutableLiveData.getValue().apiCallStatusReceived == ApiCallStatus.SUCCESS);
        }
    }

    /** Orders for a lab: the patient's number, accept (2) then reject (3), each followed by a reload. */
    @Test
    public void labAcceptsThenRejectsAPendingBooking() throws Exception {
        Customer tara = signIn("Tara Nair", "tara@mail.test", "9800000012", 1);
        book(tara, "Tara Nair", 19.07, 72.87);
        // Signing in as the lab replaces the stored customer, so the orders screen opens from the
        // lab's side, over the patient's booking.
        signIn("City Lab Owner", "lab.owner@mail.test", "9876500001", 5);
        Intent toOrders = new Intent().putExtra("KEY_REDIRECT_TO_ORDER", true);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, toOrders).setup()) {
            MainActivity activity = c.get();
            RecyclerView list = ordersOf(activity, 1);
            View newest = list.getChildAt(0);
            assertEquals("Tara Nair", text(newest, R.id.patient_name));
            assertEquals("9800000012", text(newest, R.id.mobile_number));
            // For a lab, the row names the patient and shows Reject where a patient would see
            // Cancel.
            assertEquals(activity.getString(R.string.reject), text(newest, R.id.btnReject));
            newest.findViewById(R.id.btnAccepts).performClick();
            // Each action reloads the list, so inside await the first row is laid out again until
            // its status text changes.
            await(() -> activity.getString(R.string.order_accept).equals(text(laidOut(list).getChildAt(0), R.id.bookingType)));
            View accepted = list.getChildAt(0);
            // An accepted row turns green and drops Accept. Rejecting it then hides Reject as
            // well.
            assertEquals(activity.getColor(R.color.green), ((TextView) accepted.findViewById(R.id.bookingType)).getCurrentTextColor());
            assertEquals(View.GONE, accepted.findViewById(R.id.btnAccepts).getVisibility());
            accepted.findViewById(R.id.btnReject).performClick();
            await(() -> activity.getString(R.string.order_reject).equals(text(laidOut(list).getChildAt(0), R.id.bookingType)));
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnReject).getVisibility());
        }
    }
}
