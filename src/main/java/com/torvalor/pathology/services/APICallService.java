/*
 * Fetches the booking details for a new order through HomeRepository, and the results return
 * through the APICallResponseObserver methods. When the server returns an order booking, the
 * details go to a statically registered callback that opens a dialog. FirebaseNotificationService
 * creates an instance with the application context and calls callAPI. The callback must be set
 * through initialize beforehand, or successful results are dropped.
 */
package com.torvalor.pathology.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.booking.BookingInfoBaseModel;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.viewmodel.home.repository.HomeRepository;

public class APICallService extends Service implements APICallResponseObserver {

    private static int JOB_ID = 102;
    private HomeRepository homeRepository = new HomeRepository();
    /**
     * Set only by the one-argument constructor. The no-argument instance leaves it null, so
     * callAPI and onFailure need the constructor that takes a context.
     */
    private Context context;
    public static BookingRequestCallback bookingRequestCallback;

    public APICallService() {
    }

    public APICallService(Context context) {
        this.context = context;
    }

    public static void initialize(BookingRequestCallback bookingRequestCallback) {
        APICallService.bookingRequestCallback = bookingRequestCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startService(Context context, Intent workIntent) {
        JobIntentService.enqueueWork(context, APICallService.class, JOB_ID, workIntent);
    }

    /**
     * Does nothing while offline; otherwise it requests the booking data for the order id with
     * request code JOB_ID_10012.
     */
    public void callAPI(String orderId, String labId) {
        if (Utils.isNetworkAvailable(context)) {
            homeRepository.getBookingRequestLab(orderId, this, AppConstants.REQUEST_CODES.JOB_ID_10012);
        }
    }

    /**
     * Expects a BookingInfoBaseModel.Data. The dialog callback fires only when an order booking is
     * present and initialize has set the callback.
     */
    @Override
    public void onSuccess(Object response, Integer requestCode) {
        // The cast throws ClassCastException if the repository delivers a different type.
        BookingInfoBaseModel.Data baseModel = (BookingInfoBaseModel.Data) response;
        if (baseModel.getOrderBooking() != null && bookingRequestCallback != null) {
            bookingRequestCallback.openDialogBox(baseModel);
        }
    }

    @Override
    public void onFailure(Object response, Throwable throwable, Integer requestCode) {
        // Shows a generic API failure message rather than the throwable's text.
        Utils.showToastMessage(context, context.getString(R.string.api_failure_error_msg));
    }

    public interface BookingRequestCallback {
        void openDialogBox(BookingInfoBaseModel.Data response);
    }
}
