/*
 * Robolectric tests for push messages, the notifications list, the lab's floating booking widget
 * and push-token upload. Messages are fed straight into the messaging service with
 * messaging().onMessageReceived, posted notifications are read back by id from the shadow
 * NotificationManager, and the widget is taken to be the last view added to the shadow
 * WindowManager. Order status and stored tokens are read back from the test backend with post, so
 * each test can check what the app sent. Holding the backend's monitor, or editing its private
 * maps under that monitor, controls what the backend answers and when.
 */
package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.torvalor.pathology.backend.BackendServer;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.network.RetrofitClient;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.services.APICallService;
import com.torvalor.pathology.services.UpdatePushNotificationIdAndDeviceID;
import com.torvalor.pathology.services.WidgetForLabService;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.NotificationActivity;
import com.torvalor.pathology.view.activity.SplashActivity;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class NotificationsTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void ringtonePlayable() {
        // Gives every media source a 3000 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play the widget's ringtone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Returns the most recently added window view, which is the widget's bubble, or null once
     * every window has been removed.
     */
    private View overlay() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /**
     * Reads OrderStatus.status from the backend's order endpoint, so a test can check what status
     * the widget sent.
     */
    private static int statusOf(int bookingId) throws Exception {
        return post("order/" + bookingId, "{}").getAsJsonObject("data").getAsJsonObject("OrderStatus").get("status").getAsInt();
    }

    /**
     * Waits until the adapter holds at least atLeast items, then scrolls to the last one (position
     * 2 for three items) so that it is bound before the list is laid out.
     */
    private static RecyclerView notificationsShown(NotificationActivity activity, int atLeast) {
        await(() -> ((RecyclerView) activity.findViewById(R.id.notifications_recycle_view)).getAdapter().getItemCount() >= atLeast);
        RecyclerView list = activity.findViewById(R.id.notifications_recycle_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return laidOut(list);
    }

    /** The patient's and the lab's notifications, with title, body, time ago and image. */
    @Test
    public void notificationListShowsTitleBodyTimeAndImage() throws Exception {
        Customer ira = signIn("Ira Sen", "ira@mail.test", "9800000021", 1);
        int id = book(ira, "Ira Sen", 12.97, 77.59);
        // Moving the booking to status 2 is what creates the "Booking updated" notification
        // checked below.
        post("order/update/status", "{\"orderId\":" + id + ",\"status\":2}");
        try (ActivityController<NotificationActivity> c = Robolectric.buildActivity(NotificationActivity.class).setup()) {
            RecyclerView list = notificationsShown(c.get(), 1);
            View row = list.getChildAt(0);
            assertEquals("Booking updated", text(row, R.id.notification_title));
            assertEquals("Your booking status is now 2", text(row, R.id.notification_body));
            // The relative time can read "In 0 minutes" when the stored time is slightly ahead of
            // the device clock, so any such prefix is removed before comparing.
            assertEquals("0 minutes ago", text(row, R.id.time_stamp).replace("In ", "").replace("in ", ""));
            assertEquals(View.GONE, row.findViewById(R.id.title_img).getVisibility());
            assertEquals(View.GONE, c.get().findViewById(R.id.reportRecycleViewEmpty).getVisibility());
        }
        signIn("City Lab Owner", "lab.owner@mail.test", "9876500001", 5);
        try (ActivityController<NotificationActivity> c = Robolectric.buildActivity(NotificationActivity.class).setup()) {
            RecyclerView list = notificationsShown(c.get(), 1);
            // After scrolling to the end, the last child holds the last adapter item, which is the
            // lab's newest notification.
            View newest = list.getChildAt(list.getChildCount() - 1);
            assertEquals("Ira Sen booked a test", text(newest, R.id.notification_body));
            assertEquals(View.VISIBLE, newest.findViewById(R.id.title_img).getVisibility());
        }
    }

    @Test
    public void notificationListEmptyOrRefused() throws Exception {
        signIn("Om Das", "om@mail.test", "9800000022", 1);
        try (ActivityController<NotificationActivity> c = Robolectric.buildActivity(NotificationActivity.class).setup()) {
            // A user with no notifications sees the empty view instead of a list.
            await(() -> c.get().findViewById(R.id.reportRecycleViewEmpty).getVisibility() == View.VISIBLE);
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("id", 987654);
        unknown.addProperty("userType", 1);
        // Once the stored user has an id the backend does not know, the list request fails and the
        // backend's error text is shown as a toast.
        save(unknown);
        try (ActivityController<NotificationActivity> c = Robolectric.buildActivity(NotificationActivity.class).setup()) {
            await(() -> "No such user".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A new-booking push reaches the lab's widget, which shows it; Accept sends 2. */
    @Test
    public void newBookingPushShowsBookingInWidgetAndAcceptOpensOrders() throws Exception {
        Customer tom = signIn("Tom Paul", "tom@mail.test", "9800000023", 1);
        int id = book(tom, "Tom Paul", 15.49, 73.82);
        signIn("City Lab Owner", "lab.owner@mail.test", "9876500001", 5);
        ServiceController<WidgetForLabService> widget;
        // The stand-in answers the booking fetch only once the widget has started, as a device's
        // service starts before the network answers.
        synchronized (backend) {
            messaging().onMessageReceived(message("NEW_BOOKING", String.valueOf(id), null));
            // The booking push is posted under id 9 on the NEW_BOOKING channel with
            // FLAG_INSISTENT, so its sound repeats until the user acts on it.
            Notification order = posted(9);
            assertEquals("NEW_BOOKING", order.getChannelId());
            assertEquals("Title NEW_BOOKING", order.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(Notification.FLAG_INSISTENT, order.flags & Notification.FLAG_INSISTENT);
            // The push starts WidgetForLabService; the test builds it by hand while the backend is
            // still held, so the service exists before the booking fetch gets its answer.
            Intent start = nextStartedService(WidgetForLabService.class);
            widget = Robolectric.buildService(WidgetForLabService.class, start).create().startCommand(0, 1);
        }
        // The service goes to the foreground with the same id 9, taking over the booking
        // notification.
        assertEquals(9, shadowOf(widget.get()).getLastForegroundNotificationId());
        await(() -> overlay().findViewById(R.id.layoutExpanded).getVisibility() == View.VISIBLE);
        View bubble = overlay();
        assertEquals("Tom Paul", text(bubble, R.id.input_name));
        assertEquals("9800000023", text(bubble, R.id.input_mobile));
        assertEquals("5 Station Road", text(bubble, R.id.input_address));
        assertEquals(View.GONE, bubble.findViewById(R.id.layoutCollapsed).getVisibility());
        // The ringtone player is a private field, so it is read by reflection to check that it
        // plays while the bubble is expanded.
        Field ringtone = WidgetForLabService.class.getDeclaredField("pickUpOrderReqMedia");
        ringtone.setAccessible(true);
        MediaPlayer player = (MediaPlayer) ringtone.get(widget.get());
        assertTrue(player.isPlaying());

        bubble.findViewById(R.id.btnAccepts).performClick();
        // Accept collapses the bubble and releases the player, which leaves it in the END state.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.layoutCollapsed).getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        await(() -> nextStarted(MainActivity.class) != null);
        assertEquals(2, statusOf(id));
        // A second start command reuses the existing bubble rather than adding another window.
        widget.startCommand(0, 2);
        assertEquals(bubble, overlay());
        widget.destroy();
        assertNull(overlay());
    }

    /** The 15 s timeout sends 1, Reject sends 3, both then open the splash; drag, tap, logout. */
    @Test
    public void widgetTimeoutRejectDragTapAndLogout() throws Exception {
        Customer uma = signIn("Uma Rao", "uma@mail.test", "9800000024", 1);
        int first = book(uma, "Uma Rao", 17.38, 78.48);
        int second = book(uma, "Uma Rao", 17.39, 78.49);
        signIn("City Lab Owner", "lab.owner@mail.test", "9876500001", 5);
        // Started without an intent, the widget runs in the foreground on its own notification
        // channel.
        ServiceController<WidgetForLabService> widget = Robolectric.buildService(WidgetForLabService.class).create().startCommand(0, 1);
        assertEquals(WidgetForLabService.CHANNEL_ID_FOR_NOTIFICATION, shadowOf(widget.get()).getLastForegroundNotification().getChannelId());
        View bubble = overlay();
        // Earlier starts are cleared so that later checks see only the activities that the widget
        // opens.
        shadowOf(app).clearNextStartedActivities();

        // The first booking's prescription can't be loaded: the spinner still goes.
        Field uploads = BackendServer.class.getDeclaredField("uploads");
        uploads.setAccessible(true);
        synchronized (backend) {
            ((Map<?, ?>) uploads.get(backend)).remove("prescription_" + first + ".jpg");
        }
        // callAPI fetches the booking by id and passes it to the widget, which expands to show it.
        new APICallService(app).callAPI(String.valueOf(first), "1");
        await(() -> bubble.findViewById(R.id.layoutExpanded).getVisibility() == View.VISIBLE);
        await(() -> bubble.findViewById(R.id.imageProgress).getVisibility() == View.GONE);
        // Idling past the 15 s timeout sends status 1, opens the splash screen and moves the
        // bubble to the centre gravity with x 200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> nextStarted(SplashActivity.class) != null);
        assertEquals(1, statusOf(first));
        WindowManager.LayoutParams closed = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(Gravity.CENTER, closed.gravity);
        assertEquals(200, closed.x);

        new APICallService(app).callAPI(String.valueOf(second), "1");
        await(() -> bubble.findViewById(R.id.layoutExpanded).getVisibility() == View.VISIBLE);
        bubble.findViewById(R.id.btnReject).performClick();
        await(() -> nextStarted(SplashActivity.class) != null);
        assertEquals(3, statusOf(second));

        // The drag moves from (500, 500) to (560, 520), which is 60 right and 20 down; x 260 and y
        // 420 mean the bubble was at (200, 400) before the drag.
        View handle = bubble.findViewById(R.id.relativeparent);
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 560, 520, 0));
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(260, moved.x);
        assertEquals(420, moved.y);
        // A press and release only 2 px and 1 px apart counts as a tap and opens the splash
        // screen.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 302, 301, 0));
        assertNotNull(nextStarted(SplashActivity.class));

        // The local LOGOUT broadcast removes the bubble window, clears the static window manager
        // and makes the service stop itself.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("LOGOUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay());
        assertNull(WidgetForLabService.mWindowManager);
        assertTrue(shadowOf(widget.get()).isStoppedBySelf());

        // A booking fetched while no widget listens is dropped quietly.
        setStatic(APICallService.class, "bookingRequestCallback", null);
        new APICallService(app).callAPI(String.valueOf(second), "1");
        Dispatcher calls = ((OkHttpClient) RetrofitClient.getInstance().getRetrofit().callFactory()).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
    }

    /** A status push is broadcast with its order id; other types and plain notifications go to their channels. */
    @Test
    public void pushTypesRouteToTheirChannels() throws Exception {
        signIn("Vik Mehra", "vik@mail.test", "9800000025", 1);
        String[] orderId = new String[1];
        // The receiver stores the order id from any BOOKING_UPDATES_STATUS broadcast for the
        // assertion below.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                orderId[0] = intent.getStringExtra("KEY_ORDER_ID");
            }
        }, new IntentFilter("BOOKING_UPDATES_STATUS"), Context.RECEIVER_NOT_EXPORTED);
        // The status push, whose type is in lower case, is turned into that broadcast with order
        // id 77, is also posted under id 9 on the NEW_BOOKING channel, and unlike a new booking
        // starts no service.
        messaging().onMessageReceived(message("booking_updates_status", "77", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("77", orderId[0]);
        assertEquals("NEW_BOOKING", posted(9).getChannelId());
        assertNull(shadowOf(app).getNextStartedService());

        // The OFFERS image is served by the test backend, so the posted notification can carry it
        // as a big picture.
        String banner = backend.baseUrl() + "download/header/banners/offer.png";
        messaging().onMessageReceived(message("OFFERS", null, banner));
        assertEquals("OFFERS", posted(1).getChannelId());
        assertEquals(Notification.FLAG_INSISTENT, posted(1).flags & Notification.FLAG_INSISTENT);
        assertNotNull(posted(1).extras.get(Notification.EXTRA_PICTURE));

        // A push with an empty type falls back to the UPDATES_GENERAL channel, and its big text
        // keeps the body as sent, trailing space included.
        messaging().onMessageReceived(message("", null, null));
        assertEquals("UPDATES_GENERAL", posted(1).getChannelId());
        assertEquals("Body ", posted(1).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // Setting gcm.n.e to 1 together with the gcm.notification keys makes this a notification
        // message, which also goes to UPDATES_GENERAL and keeps its title.
        Bundle plain = new Bundle();
        plain.putString("gcm.n.e", "1");
        plain.putString("gcm.notification.title", "Holiday hours");
        plain.putString("gcm.notification.body", "Closed on Sunday");
        messaging().onMessageReceived(new RemoteMessage(plain));
        assertEquals("UPDATES_GENERAL", posted(1).getChannelId());
        assertEquals("Holiday hours", posted(1).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Returns the token stored on the backend for this customer, or null when the field is missing
     * or JSON null.
     */
    private static String serverToken(Customer customer) throws Exception {
        JsonObject user = post("user/" + customer.getId(), "{}").getAsJsonObject("data").getAsJsonObject("user");
        return user.has("deviceRegistrationToken") && !user.get("deviceRegistrationToken").isJsonNull()
                ? user.get("deviceRegistrationToken").getAsString() : null;
    }

    /** The job the system runs for UpdatePushNotificationIdAndDeviceID once it is enqueued. */
    private void runTokenJob() throws Exception {
        // Robolectric does not run scheduled jobs, so this checks that the newest pending job
        // targets the token service, cancels every pending job, and calls the protected
        // onHandleWork through reflection on a freshly built service.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(scheduler.getAllPendingJobs().size() - 1);
        assertEquals(UpdatePushNotificationIdAndDeviceID.class.getName(), job.getService().getClassName());
        scheduler.cancelAll();
        UpdatePushNotificationIdAndDeviceID service = Robolectric.buildService(UpdatePushNotificationIdAndDeviceID.class).create().get();
        Method work = UpdatePushNotificationIdAndDeviceID.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent());
    }

    /** A new token is stored; for a signed-in customer it is sent, but only when it differs. */
    @Test
    public void newTokenStoredAndSentOnlyWhenItDiffers() throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Pending jobs are cleared first, so the empty check below sees only what this token
        // caused.
        scheduler.cancelAll();
        messaging().onNewToken("token-before-sign-in");
        assertEquals("token-before-sign-in", PrefsManager.getString("NOTIFICATION_REGISTRATION_TOKEN", app));
        // Before anyone signs in, a new token is only saved locally and no upload job is queued.
        assertTrue(scheduler.getAllPendingJobs().isEmpty());

        Customer wen = signIn("Wen Li", "wen@mail.test", "9800000026", 1);
        messaging().onNewToken("token-one");
        runTokenJob();
        await(() -> {
            try {
                return "token-one".equals(serverToken(wen));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // The stored customer already holds TOKEN-TWO, which differs from the new token only in
        // letter case; the server keeping token-one shows that this counts as no change and
        // nothing is sent.
        wen.setDeviceRegistrationToken("TOKEN-TWO");
        AppInstance.getAppInstance().setCustomerInstance(wen, app);
        messaging().onNewToken("token-two");
        runTokenJob();
        // The short sleep and main-looper idle give any upload time to reach the backend before
        // the test checks that nothing changed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-one", serverToken(wen));
    }
}
