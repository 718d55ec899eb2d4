/*
 * Base class for the app tests. One BackendServer is started when the class loads, and its address
 * is published as the pathology.base.url system property unless one is already set. A @Before step
 * then resets the app's static singletons and the process lifecycle owner, so each test starts
 * from the same state. The static helpers post JSON to that server as another device would, store
 * a signed-in customer, place bookings through HomeViewModel, and pump the main looper until a
 * condition holds. They also take the intents and services the app started off Robolectric's
 * queues. A typical test calls signIn, then book or opens a screen, then await and the nextStarted
 * helpers.
 */
package com.torvalor.pathology;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvalor.pathology.backend.BackendServer;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.booking.BookingInfoBaseModel;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.services.APICallService;
import com.torvalor.pathology.services.FirebaseNotificationService;
import com.torvalor.pathology.services.WidgetForLabService;
import com.torvalor.pathology.utils.api_response_handler.ApiCallStatus;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once per test JVM and points the app at it; before each test it
 * clears what the app keeps in static fields, as a new process would have it. All tests share one
 * graphics mode, so one sandbox, whose app talks to this backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {

    /**
     * Initialised when the class first loads, so every subclass in the same class loader shares
     * this server and its data.
     */
    protected static final BackendServer backend = startBackend();

    private static BackendServer startBackend() {
        try {
            // The server is built over the stubs/data directory, relative to the working
            // directory. baseUrl() supplies the address that both the app and post() use.
            BackendServer server = new BackendServer(0, new File("stubs/data"));
            server.start();
            // An address already given as a system property is kept, so the app can point
            // elsewhere while post() still targets this server.
            if (System.getProperty("pathology.base.url") == null) {
                System.setProperty("pathology.base.url", server.baseUrl());
            }
            return server;
        } catch (IOException e) {
            // A failed start is rethrown unchecked, which fails class initialisation and, with it,
            // every test in the class.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void freshProcess() throws Exception {
        // Each field cleared here is app state held in statics. Without the reset it would carry
        // the previous test's preferences, customer, settings, window manager, callback or
        // broadcast instance into this test.
        setStatic(PrefsManager.class, "sharedPreferences", null);
        Field customer = AppInstance.class.getDeclaredField("mCustomer");
        customer.setAccessible(true);
        // mCustomer is cleared by reflection on the singleton, so the customer cached by the last
        // test is gone.
        customer.set(AppInstance.getAppInstance(), null);
        AppInstance.setAppSettings(null);
        setStatic(WidgetForLabService.class, "mWindowManager", null);
        APICallService.bookingRequestCallback = null;
        // Dropping the LocalBroadcastManager singleton means receivers registered in an earlier
        // test cannot hear this test's broadcasts.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // FileProvider caches path strategies per authority. Clearing the cache stops it resolving
        // files against an earlier test's directories.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // androidx.startup attaches ProcessLifecycleOwner once per JVM; each test gets it as a new
        // process has it: nothing started, following this test's application.
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // Both counters at zero, with pause and stop both marked as sent, is how the owner looks
        // before any activity has started. The registry is then moved back to CREATED, and init
        // attaches the owner to this test's application.
        Object[][] fresh = {{"startedCounter", 0}, {"resumedCounter", 0}, {"pauseSent", true}, {"stopSent", true}};
        for (Object[] state : fresh) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField((String) state[0]);
            field.setAccessible(true);
            field.set(process, state[1]);
        }
        ((LifecycleRegistry) process.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        ProcessLifecycleOwner.init$lifecycle_process_release(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets a private static field by name. A wrong name throws NoSuchFieldException, which fails
     * the test during setup.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void await(BooleanSupplier condition) {
        // Ten-second deadline. Each round runs all due main-looper work, checks the condition,
        // then sleeps 20 ms so background threads can post their replies, which gives roughly 500
        // rounds at most.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when the deadline passes and the condition is still false.
        fail("condition not met in time");
    }

    /** POSTs a JSON body to the stand-in, as a second device would. */
    protected static JsonObject post(String path, String json) throws IOException {
        // Always targets the server started here, whatever pathology.base.url holds, and sends the
        // body as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply is read and parsed as one JSON object. An HTTP error status makes
        // getInputStream throw IOException instead.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Registers a user on the stand-in and saves it as the signed-in customer. */
    protected static Customer signIn(String name, String email, String mobile, int userType) throws IOException {
        // Registration is tried first. If its reply carries common.status false, the user is
        // looked up by email instead. Both replies carry the user under data.user.
        JsonObject reply = post("V2/user/register", "{\"name\":\"" + name + "\",\"emailId\":\"" + email
                + "\",\"mobile\":\"" + mobile + "\",\"userType\":" + userType + "}");
        if (!reply.getAsJsonObject("common").get("status").getAsBoolean()) {
            reply = post("V3/user/gmailExist", "{\"emailId\":\"" + email + "\"}");
        }
        return save(reply.getAsJsonObject("data").getAsJsonObject("user"));
    }

    protected static Customer save(JsonObject user) {
        Customer customer = new Gson().fromJson(user, Customer.class);
        // Gson fills the Customer from the user JSON, and a userType of 10 marks it offline. The
        // customer is then stored through AppInstance with the application context.
        customer.setIsOfflineUser(customer.getUserType() == 10);
        AppInstance.getAppInstance().setCustomerInstance(customer, RuntimeEnvironment.getApplication());
        return customer;
    }

    /** A booking for lab 1 sent through the app's own request, as the Book button sends it. */
    protected static int book(Customer customer, String patient, double lat, double lng) throws Exception {
        // Uses a new view model for each booking. init runs before doBookingRequest, and the
        // picked.jpg written by jpeg() is sent as the prescription.
        HomeViewModel model = new HomeViewModel();
        model.init();
        model.doBookingRequest(patient, "5 Station Road", lat, lng, customer.getMobileNumber(),
                new File(jpeg().getPath()), customer.getId(), 1, customer, 1);
        // Waits for SUCCESS only, so a request that ends in ERROR keeps the condition false until
        // await fails at its deadline.
        await(() -> model.apiResponseMutableLiveData.getValue().apiCallStatusReceived == ApiCallStatus.SUCCESS);
        // The reply's dataValue holds the created order. Tests use its id to push statuses and to
        // check the order of lists.
        return ((BookingInfoBaseModel.Data) model.apiResponseMutableLiveData.getValue().dataValue).getOrderBooking().getId();
    }

    protected static Uri jpeg() throws IOException {
        // Every call overwrites the same picked.jpg with a 40 by 30 bitmap of a single colour,
        // saved as JPEG at quality 90, and returns its file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Lays the list out on the device's screen, so only the rows that fit are bound. */
    protected static RecyclerView laidOut(RecyclerView list) {
        int width = list.getResources().getDisplayMetrics().widthPixels;
        int height = list.getResources().getDisplayMetrics().heightPixels;
        // Exact measure specs force the list to the full screen size. Only the rows that fit are
        // bound, so getChildAt indexes visible rows, not adapter positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        // Idling afterwards runs any work that was posted during measure and layout.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off this activity's queue, so a second call returns the next intent, or
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity the app started of this class, passing over the others; null if none. */
    protected static Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents for other classes are consumed during the search, so later calls cannot see
        // them.
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The next service the app started of this class, passing over the others; null if none. */
    protected static Intent nextStartedService(Class<?> type) {
        // Same search as above, over started services.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return next;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A push message's data as the lab's server sends it. */
    protected static RemoteMessage message(String type, String orderId, String image) {
        // labId is always "1", and the title and message are built from the type. image may be
        // null for a message without a picture.
        Bundle data = new Bundle();
        data.putString("notificationType", type);
        data.putString("orderId", orderId);
        data.putString("labId", "1");
        data.putString("title", "Title " + type);
        data.putString("message", "Body " + type);
        data.putString("image", image);
        return new RemoteMessage(data);
    }

    protected static FirebaseNotificationService messaging() {
        // The service is only created; tests call onMessageReceived on it directly.
        return Robolectric.buildService(FirebaseNotificationService.class).create().get();
    }

    protected static void screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, so the activity must already be laid out; a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Written under target/screenshots, creating the folder when it is missing. A file of the
        // same name is overwritten.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
