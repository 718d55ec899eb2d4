/*
 * Keeps a small draggable overlay on screen above other apps. When a booking request arrives, it
 * expands that overlay into a full-screen dialog with the patient's details, the prescription
 * image and a looping ringtone. Accept, Reject or a timeout each collapse the dialog and send a
 * status update through HomeRepository. The result comes back to onSuccess or onFailure, which
 * open the main screen or the splash screen. configureDriverWidgetUI builds the overlay once and
 * wires its buttons, dragging and a local logout receiver. openDialogBox reuses those cached
 * views, and the bind callbacks decide when the service runs in the foreground.
 */
package com.torvalor.pathology.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.booking.BookingInfoBaseModel;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.SplashActivity;
import com.torvalor.pathology.view.activity.application.PathologyApplication;
import com.torvalor.pathology.viewmodel.home.repository.HomeRepository;
import com.torvalor.pathology.network.RetrofitClient;

/**
 * Receives booking requests through openDialogBox as the BookingRequestCallback passed to
 * APICallService, and status-update results as the APICallResponseObserver passed to
 * doBookingStatusUpdate.
 */
public class WidgetForLabService extends Service implements APICallService.BookingRequestCallback, APICallResponseObserver {

    /**
     * Used both as the channel id and as the channel's visible name in initialize.
     */
    public static final String CHANNEL_ID_FOR_NOTIFICATION = "WidgetShowWhenKill";
    /**
     * Id for the default notification from getNotification; a notification passed in the start
     * intent is posted under id 9 instead.
     */
    private final int NOTIFICATION_ID = 1;
    private static int JOB_ID = 102;
    private NotificationManager notificationManager;
    /**
     * Static, and set to null on logout and in onDestroy; setWindowManagerLayout checks it for
     * null to decide whether the overlay must be rebuilt.
     */
    public static WindowManager mWindowManager;
    private View mExpandedView, mCollapseView;
    private View floatingWidget;
    int LAYOUT_FLAG;
    /**
     * Set on any configuration change and cleared only by onBind or onRebind; while it is true,
     * neither onUnbind nor the no-extras branch of onStartCommand calls startForeground.
     */
    private boolean mChangingConfiguration = false;
    private Context context;
    //booking order
    private Customer customerInstance;
    private HomeRepository homeRepository = new HomeRepository();
    MediaPlayer pickUpOrderReqMedia;
    /**
     * Main-looper handler that holds the pending timeout runnable; it is created in
     * configureDriverWidgetUI, so openDialogBox needs the overlay to have been built first.
     */
    private Handler mPickRequestRejectHandler;
    private BroadcastReceiver mWidgetLogout;
    private TextView address, name, mobileNo;
    private AppCompatButton btnAccepts, btnReject;
    private ShapeableImageView prescription;
    private ProgressBar progressBar;
    /**
     * The request currently on screen, replaced by each openDialogBox call; the button listeners
     * and the timeout runnable read its booking id from here.
     */
    private BookingInfoBaseModel.Data bookingResponseData;

    public WidgetForLabService() {
    }

    /**
     * On a START_STICKY restart the intent is null, so the else branch posts the default
     * notification. An intent with extras but no "BACKGROUND_NOTIFICATION" parcel starts no
     * foreground notification here. The overlay is inflated and added once, while none is shown.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Notification notification = intent.getParcelableExtra(AppConstants.NotificationType.BACKGROUND_NOTIFICATION);
            if (notification != null) {
                // The caller's notification is posted under id 9, separate from NOTIFICATION_ID.
                startForeground(9, notification);
            }
        } else {
            if (!mChangingConfiguration ) {
                startForeground(NOTIFICATION_ID, getNotification());
            }
        }
        if (floatingWidget == null) {
            configureDriverWidgetUI();
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mChangingConfiguration = true;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding removes the foreground notification and clears the configuration flag, so the
        // next onUnbind posts the notification again.
        stopForeground(true);
        mChangingConfiguration = false;
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        mChangingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (!mChangingConfiguration ) {
            startForeground(NOTIFICATION_ID, getNotification());
        }
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again, which is why onRebind repeats the same two steps.
        return true;
    }

    @Override
    public void openDialogBox(BookingInfoBaseModel.Data model) {
        this.bookingResponseData = model;

        // Both arguments are MATCH_PARENT, so the overlay fills the screen while the expanded
        // layout is shown.
        setWindowManagerLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mCollapseView.setVisibility(View.GONE);
        mExpandedView.setVisibility(View.VISIBLE);
        //for sound
        pickUpOrderReqMedia = MediaPlayer.create(this, R.raw.order_pickup_ringtone);
        pickUpOrderReqMedia.setLooping(true);
        pickUpOrderReqMedia.setOnPreparedListener(mp -> {
            pickUpOrderReqMedia.start();
        });
        // The image URL is the base URL, the banner path and the prescription value joined
        // together. Both listener callbacks hide the progress bar and return false, so Glide still
        // places the loaded image, or the error drawable, into the view.
        Glide.with(getApplicationContext())
                .load(RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + model.getOrderBooking().getPrescription())
                .placeholder(R.drawable.no_image_white)
                .error(R.drawable.no_image_white)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(prescription);

        name.setText(model.getOrderBooking().getPatientName());
        mobileNo.setText(model.getOrderBooking().getMobileNo());
        address.setText(model.getOrderBooking().getSampleCollectionAddress());

        // Auto-timeout: the constant is in seconds, so a value of 30 would post after 30000 ms. If
        // neither button is pressed by then, the dialog collapses and ORDER_PEDNING is sent for
        // the stored booking.
        mPickRequestRejectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBookingDialogBox();
                //call the API
                homeRepository.doBookingStatusUpdate(bookingResponseData.getOrderBooking().getId(), AppConstants.BOOKING_STATUS.ORDER_PEDNING,
                        customerInstance, WidgetForLabService.this, AppConstants.REQUEST_CODES.JOB_ID_10012);
            }
        }, AppConstants.TimeOut.BOOKING_REQUEST_RESPONSE_TIMEOUT * 1000);

    }


    /**
     * Shrinks the overlay back to wrap-content and shows the collapsed view; the player is stopped
     * and released here, so it cannot be started again.
     */
    private void hideBookingDialogBox() {
        setWindowManagerLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pickUpOrderReqMedia.stop();
        pickUpOrderReqMedia.release();
        mExpandedView.setVisibility(View.GONE);
        mCollapseView.setVisibility(View.VISIBLE);
    }


    /**
     * The arguments are height then width. Only the size of the overlay's own params changes, so
     * gravity and x/y stay and the drag listener keeps moving the same params object.
     */
    private void setWindowManagerLayout(int height, int width) {
        // After logout or onDestroy has cleared the window manager, the overlay is built again so
        // that floatingWidget and its params exist before they are read.
        if (mWindowManager == null) {
            configureDriverWidgetUI();
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingWidget.getLayoutParams();
        params.width = width;
        params.height = height;
        mWindowManager.updateViewLayout(floatingWidget, params);
    }

    /**
     * Inflates the overlay, adds it to the window, caches its child views and attaches every
     * listener; it runs from onStartCommand and from setWindowManagerLayout.
     */
    private void configureDriverWidgetUI() {
        floatingWidget = LayoutInflater.from(this).inflate(R.layout.widget_for_online, null);
        // From Android O onward, app overlays must use TYPE_APPLICATION_OVERLAY; earlier versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // The overlay starts collapsed at wrap-content size. FLAG_NOT_FOCUSABLE lets key input
        // keep going to the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With centre gravity, x and y are offsets from the screen centre, so (200, 400) puts the
        // bubble right of and below the middle.
        params.gravity = Gravity.CENTER | Gravity.CENTER;
        params.x = 200;
        params.y = 400;

        mPickRequestRejectHandler = new Handler(Looper.getMainLooper());
        mCollapseView = floatingWidget.findViewById(R.id.layoutCollapsed);
        mExpandedView = floatingWidget.findViewById(R.id.layoutExpanded);
        name = floatingWidget.findViewById(R.id.input_name);
        mobileNo = floatingWidget.findViewById(R.id.input_mobile);
        address = floatingWidget.findViewById(R.id.input_address);
        progressBar = floatingWidget.findViewById(R.id.imageProgress);
        prescription = floatingWidget.findViewById(R.id.dr_prescription_photo);
        btnAccepts = floatingWidget.findViewById(R.id.btnAccepts);
        btnReject = floatingWidget.findViewById(R.id.btnReject);

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding a window of this type needs the draw-over-other-apps permission, and
        // WindowManager throws without it.
        mWindowManager.addView(floatingWidget, params);
        // Passes this service to APICallService as its booking callback; openDialogBox then works
        // on the views cached above.
        APICallService.initialize(this);

        // Read once per build and sent with every status update from this overlay.
        customerInstance = AppInstance.getAppInstance().getCustomerInstance(this);
        // The pending timeout is cancelled first so a second status update is not sent for the
        // same request; after that the dialog collapses and ORDER_ACCEPTED is sent.
        btnAccepts.setOnClickListener(v -> {
            if(mPickRequestRejectHandler != null){
                mPickRequestRejectHandler.removeCallbacksAndMessages(null);
            }
            hideBookingDialogBox();

            //call the API
            homeRepository.doBookingStatusUpdate(bookingResponseData.getOrderBooking().getId(), AppConstants.BOOKING_STATUS.ORDER_ACCEPTED,
                    customerInstance, WidgetForLabService.this, AppConstants.REQUEST_CODES.JOB_ID_10012);
        });

        // Same order as Accept, but sends ORDER_REJECTED.
        btnReject.setOnClickListener(v -> {
            if(mPickRequestRejectHandler != null){
                mPickRequestRejectHandler.removeCallbacksAndMessages(null);
            }
            hideBookingDialogBox();
            //call the API
            homeRepository.doBookingStatusUpdate(bookingResponseData.getOrderBooking().getId(), AppConstants.BOOKING_STATUS.ORDER_REJECTED,
                    customerInstance, WidgetForLabService.this, AppConstants.REQUEST_CODES.JOB_ID_10012);
        });

        // On the logout action, the service leaves the foreground, removes the overlay and stops
        // itself; any other action shows the network-error toast.
        mWidgetLogout = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppConstants.PREFERENCE_KEYS.LOGOUT.equalsIgnoreCase(intent.getAction())) {
                    stopForeground(true);
                    if (floatingWidget != null) {
                        // Nulling the fields right after removal makes onDestroy, which stopSelf
                        // triggers later, skip a second removeViewImmediate.
                        mWindowManager.removeViewImmediate(floatingWidget);
                        stopSelf();
                        mWindowManager = null;
                        floatingWidget = null;
                    }
                } else {
                    Utils.showToastMessage(WidgetForLabService.this, getString(R.string.err_network_connection));
                }
            }
        };
        //Register the Broadcast for logout, which removes the widget
        LocalBroadcastManager.getInstance(this).registerReceiver(mWidgetLogout, new IntentFilter(AppConstants.PREFERENCE_KEYS.LOGOUT));

        //moving floating widget
        floatingWidget.findViewById(R.id.relativeparent).setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: the window position and raw finger position captured on
            // ACTION_DOWN.
            private int initialX, initialY;
            private int initialTouchX, initialTouchY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        //get the touch location
                        initialTouchX = (int) event.getRawX();
                        initialTouchY = (int) event.getRawY();
                        return true;
                    // A tap opens the splash screen only while the app is not in the foreground. A
                    // tap means the finger moved less than 5 px on each axis: down at (100,100)
                    // and up at (103,98) gives diffs of 3 and -2, which is a tap, while up at
                    // (110,100) is a drag. FLAG_ACTIVITY_NEW_TASK is required to start an activity
                    // from a service context.
                    case MotionEvent.ACTION_UP:
                        if(!PathologyApplication.getInstance().isAppInForeground()) {
                            float Xdiff = (event.getRawX() - initialTouchX);
                            float Ydiff = (event.getRawY() - initialTouchY);
                            //The check for Xdiff <5 && YDiff< 5 because sometime elements moves a little while clicking.
                            //So that is click event.
                            if (Math.abs(Xdiff) < 5 && Math.abs(Ydiff) < 5) {
                                Intent intent = new Intent(WidgetForLabService.this, SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                        return true;
                    // New position = start position + finger offset. For example, x of 200 with
                    // the finger moving from 500 to 560 gives x = 260, applied at once through
                    // updateViewLayout.
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(floatingWidget, params);
                        return true;
                }
                // Other actions are not consumed, so they pass on to other handlers.
                return false;
            }
        });
    }

    /**
     * Creates the low-importance channel on Android O and later; calling it again with an existing
     * id does not create a second channel.
     */
    private void initialize() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_FOR_NOTIFICATION,
                    CHANNEL_ID_FOR_NOTIFICATION,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private Notification getNotification() {
        Intent intent = new Intent(this, SplashActivity.class);
        // Tapping the notification opens the splash screen; the pending intent is immutable and
        // uses request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // On Android O and later, the channel's low importance overrides the PRIORITY_HIGH set
        // here; the channel id is attached below only on those versions.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentText(getString(R.string.online_text))
                .setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_small_notification)
                .setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID_FOR_NOTIFICATION);
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in configureDriverWidgetUI, then removes the overlay
        // unless logout already did.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWidgetLogout);
        if (floatingWidget != null) {
            mWindowManager.removeViewImmediate(floatingWidget);
            mWindowManager = null;
            floatingWidget = null;
        }
    }


    @Override
    public void onSuccess(Object response, Integer requestCode) {
        // The request code is not consulted, and every response is cast to BookingInfoBaseModel.
        BookingInfoBaseModel bookingResponse = (BookingInfoBaseModel) response;
        if (bookingResponse != null) {
            // An accepted booking opens MainActivity with the redirect-to-order extra, and any
            // other status opens the splash screen. NEW_TASK together with CLEAR_TASK replaces the
            // app's existing task in both cases.
            if(bookingResponse.getData().getBookingOrderStatus().getStatus() == AppConstants.BOOKING_STATUS.ORDER_ACCEPTED) {
                Intent launchIntent = new Intent(this, MainActivity.class);
                launchIntent.putExtra(AppConstants.PREFERENCE_KEYS.KEY_REDIRECT_TO_ORDER, true);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
            }else{
                Intent launchIntent = new Intent(this, SplashActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launchIntent);
            }
        }
    }

    @Override
    public void onFailure(Object response, Throwable error, Integer requestCode) {
        // Every failure, whatever the request code, shows the same network-error toast, and
        // nothing is retried.
        Utils.showToastMessage(this, getString(R.string.err_network_connection));
    }
}
