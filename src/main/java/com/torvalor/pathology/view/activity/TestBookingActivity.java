/*
 * Books a lab test for the report passed in the launching intent. It prefills the patient name and
 * mobile number, fills the address from the first GPS fix, and takes a prescription photo through
 * MediaHelper, then sends the booking through HomeViewModel. API results arrive through LiveData
 * in onAPIResponseReceived and are handled by job ID. A successful booking (10012) schedules a
 * delayed status fetch (10014), and that result opens the outcome dialog. A booking-update
 * broadcast received while the app is in the foreground cancels the pending delayed fetch and
 * fetches the status at once. The address, lat, lng and file fields are written by the location
 * and image callbacks and read by isValid and the booking request.
 */
package com.torvalor.pathology.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.imageview.ShapeableImageView;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ActivityTestBookingBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.interfaces.GPSUtilsGetGPSStatus;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.booking.BookingInfoBaseModel;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.utils.GPSLocationReceiver;
import com.torvalor.pathology.utils.MediaHelper;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.view.activity.application.PathologyApplication;
import com.torvalor.pathology.view.fragment.PreviewPrescriptionPhotoDialog;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

import java.io.File;

/**
 * Implements the MediaHelper, GPS-status and GPSLocationReceiver callback interfaces so those
 * helpers can report image choices and location fixes back to this activity.
 */
public class TestBookingActivity extends AppCompatActivity implements APICallResponseController, MediaHelper.GetSelectedImage, GPSUtilsGetGPSStatus, GPSLocationReceiver.GPSLocationListener {

    private ActivityTestBookingBinding mBinding;
    private TestReportInfo testReportInfo;
    private HomeViewModel mViewModel;
    /**
     * address holds the last accepted address text; isValid compares it with the input box to tell
     * whether the user changed the text and geocoding must run again.
     */
    private String address, patientName, mobileNumber;
    private MediaHelper mMediaHelper;
    private File file;
    private Customer customerInstance;
    /**
     * Coordinates sent with the booking, taken from the first GPS fix or from geocoding in
     * isValid; they become 0 when geocoding finds no match.
     */
    private double lat, lng;
    /**
     * Main-looper handler that holds the delayed status fetch; it is cleared when a booking-update
     * broadcast arrives and in onDestroy.
     */
    private Handler mPickRequestRejectHandler;
    /**
     * isLocation makes sure only the first GPS fix fills the address; isGPS is a snapshot of
     * whether the GPS provider was enabled when checkLocationPermission ran.
     */
    private boolean isLocation, isGPS;
    private GPSLocationReceiver gpsLocationReceiver;
    private boolean mIsLocationPermissionGranted;
    private int labId;
    String receivedOrderId;
    private AlertDialog mProgressbar;
    private Dialog alertDialog;
    /**
     * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
     * activity is in the foreground.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sAction = intent.getAction();
            Log.e("SACTION", sAction);
            // The order ID is stored before the action check, so it is overwritten even by a
            // broadcast that triggers no fetch.
            receivedOrderId = intent.getStringExtra(AppConstants.PREFERENCE_KEYS.KEY_ORDER_ID);

            if (AppConstants.NotificationType.BOOKING_UPDATES_STATUS.equalsIgnoreCase(sAction) && PathologyApplication.getInstance().isAppInForeground()) {
                getRequestOrderUpdateStatus();
            }
        }
    };

    /**
     * removeCallbacksAndMessages(null) drops the pending delayed fetch, so the status is not
     * requested a second time when the timer fires.
     */
    private void getRequestOrderUpdateStatus() {
        if (mPickRequestRejectHandler != null)
            mPickRequestRejectHandler.removeCallbacksAndMessages(null);
        if (Utils.isNetworkAvailable(this))
            mViewModel.getBookingRequestLab(receivedOrderId, AppConstants.REQUEST_CODES.JOB_ID_10014);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_booking);
        setSupportActionBar(mBinding.toolbarLayout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setTitle(getString(R.string.booked_order));
        // Starting from an empty string means any text in the address box counts as an edit, so
        // the first isValid call geocodes it.
        address = "";
        if (savedInstanceState != null) {
            // The media helper is restored from the saved state when one was saved there.
            mMediaHelper = savedInstanceState.getParcelable(AppConstants.PREFERENCE_KEYS.KEY_MEDIA_HELPER_INSTANCE);
        }
        // Falls back to a new helper when there was no saved state or nothing was stored under the
        // key.
        if (mMediaHelper == null) {
            mMediaHelper = new MediaHelper(this);

        }

        Intent intent = getIntent();
        if (intent != null) {
            // The lines below read testReportInfo without a null check, so the launching intent
            // must carry the report under KEY_REPORT.
            testReportInfo = intent.getParcelableExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT);
        }

        patientName = testReportInfo.getPatientName();
        // The lab ID from the report's lab details is cast to int because the booking request
        // takes an int.
        labId = (int) testReportInfo.getLabDetails().getId();
        mBinding.inputName.setText(patientName);
        customerInstance = AppInstance.getAppInstance().getCustomerInstance(this);
        mobileNumber = customerInstance.getMobileNumber();
        mBinding.inputMobile.setText(mobileNumber);
        // Created before any booking can be sent, because onAPIResponseReceived posts the delayed
        // status fetch on this handler.
        mPickRequestRejectHandler = new Handler(Looper.getMainLooper());
        checkLocationPermission();
        setUpBinding();

        mBinding.btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back through selectedImageData, which sets the file that
                // isValid requires.
                mMediaHelper.openMediaOptionDialog(AppConstants.REQUEST_CODES.JOB_ID_10015);
            }
        });
        mBinding.btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid runs first, so its geocoding and error toasts happen even when there is
                // no network.
                if (isValid() && Utils.isNetworkAvailable(TestBookingActivity.this)) {
                    // Disabled so the booking cannot be submitted twice; onAPIResponseReceived
                    // enables it again on SUCCESS or ERROR.
                    mBinding.btnBookNow.setEnabled(false);
                    mViewModel.doBookingRequest(patientName, address.trim(), lat, lng, mobileNumber, file, customerInstance.getId(), labId, customerInstance, AppConstants.REQUEST_CODES.JOB_ID_10012);
                }
            }
        });

    }


    /**
     * Returns true only when a prescription file is set and the address is non-empty and not made
     * only of digits. matches() tests the whole string, so "42" is rejected and "42 Main St" is
     * accepted.
     */
    private boolean isValid() {
        // Re-geocode only when the user has edited the address
        if (!address.equals(mBinding.inputAddress.getText().toString().trim())) {
            Address locationAddress = Utils.getLocationFromAddress(this, mBinding.inputAddress.getText().toString().trim());
            // When the geocoder finds no match, both coordinates fall back to 0.
            lat = (locationAddress != null) ? locationAddress.getLatitude() : 0;
            lng = (locationAddress != null) ? locationAddress.getLongitude() : 0;
        }

        // The address is saved even when validation fails, so the next call does not geocode the
        // same text again.
        address = mBinding.inputAddress.getText().toString().trim();

        // The prescription is checked first, so a missing photo shows only the prescription error
        // even when the address is also empty.
        if (file != null) {
            if (address != null && !address.isEmpty() && !address.matches("^[0-9]+"))
                return true;
            else
                Utils.showToastMessage(this, getString(R.string.error_address));
        } else
            Utils.showToastMessage(this, getString(R.string.error_prescription));

        return false;
    }

    /**
     * Without the fine-location permission it only calls doAskToTurnGPS. With the permission it
     * asks to turn on GPS if that is off and requests location updates either way.
     */
    private void checkLocationPermission() {
        gpsLocationReceiver = new GPSLocationReceiver(TestBookingActivity.this, TestBookingActivity.this);
        mIsLocationPermissionGranted = ContextCompat.checkSelfPermission(TestBookingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        isGPS = ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!mIsLocationPermissionGranted)
            Utils.doAskToTurnGPS(this, this);
        else {
            if (!isGPS)
                Utils.doAskToTurnGPS(this, this);
            // Updates are requested even while GPS is off; onActivityResult requests them again
            // when the GPS prompt returns RESULT_OK.
            gpsLocationReceiver.requestLocationUpdates(AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.REQUEST_LOCATION_UPDATE_501);
        }
    }

    private void setUpBinding() {
        // The ViewModelProvider is scoped to this activity, so the same HomeViewModel instance
        // survives configuration changes; init is still called on every onCreate.
        mViewModel = new ViewModelProvider(TestBookingActivity.this).get(HomeViewModel.class);
        mViewModel.init();
        mBinding.setViewModel(mViewModel);
        // The observer is tied to the activity lifecycle, so responses reach onAPIResponseReceived
        // only while the activity is at least started.
        mViewModel.apiResponseMutableLiveData.observe(this, new Observer<APIReceivedResponse>() {
            @Override
            public void onChanged(APIReceivedResponse apiReceivedResponse) {
                onAPIResponseReceived(apiReceivedResponse);
            }
        });


        // A single progress dialog is built here; it is shown on LOADING and dismissed when a
        // result arrives.
        mProgressbar = new LottieProgressBarDialog.Builder()
                .setContext(TestBookingActivity.this)
                .setLoadingMessage(getString(R.string.please_wait))
                .setRawImage(R.raw.rounded_progressbar)
                .build();
    }

    @Override
    public void onAPIResponseReceived(APIReceivedResponse apiReceivedResponse) {
        switch (apiReceivedResponse.apiCallStatusReceived) {
            case LOADING:
                // During LOADING the book button stays disabled.
                mProgressbar.show();
                break;
            case SUCCESS:
                // The button is enabled again for every successful job, before the job ID is
                // checked.
                mBinding.btnBookNow.setEnabled(true);
                switch (apiReceivedResponse.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10012:
                        BookingInfoBaseModel.Data data = (BookingInfoBaseModel.Data) apiReceivedResponse.dataValue;
                        // When the booking has an order, the progress dialog stays up through the
                        // wait. BOOKING_REQUEST_WAITING_TIMEOUT is in seconds and is multiplied by
                        // 1000 to give the milliseconds postDelayed expects.
                        if (data.getOrderBooking() != null) {
                            // Give the lab time to respond, then fetch the booking status
                            mPickRequestRejectHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressbar.dismiss();
                                    // The runnable fetches the status with the ID of the order
                                    // just created; a booking-update broadcast can cancel it and
                                    // fetch sooner.
                                    mViewModel.getBookingRequestLab(data.getOrderBooking().getId().toString(), AppConstants.REQUEST_CODES.JOB_ID_10014);
                                }
                            }, AppConstants.TimeOut.BOOKING_REQUEST_WAITING_TIMEOUT * 1000);
                        } else {
                            // Without an order booking, the progress dialog is closed and no
                            // outcome dialog is shown.
                            mProgressbar.dismiss();
                        }
                        break;
                    case AppConstants.REQUEST_CODES.JOB_ID_10014:
                        BookingInfoBaseModel.Data receivedData = (BookingInfoBaseModel.Data) apiReceivedResponse.dataValue;
                        mProgressbar.dismiss();
                        // The outcome dialog opens only when the status response includes an order
                        // booking.
                        if (receivedData.getOrderBooking() != null)
                            showOrderResponseDialog(receivedData.getOrderBooking().getRequestStatus().getStatus());
                        break;
                }
                break;
            case ERROR:
                mBinding.btnBookNow.setEnabled(true);
                mProgressbar.dismiss();
                // A null ResponseStatus means there is no server message, so the generic failure
                // text is shown.
                ResponseStatus responseStatus = (ResponseStatus) apiReceivedResponse.dataValue;

                if (responseStatus == null)
                    Utils.showToastMessage(this, getString(R.string.api_failure_error_msg));
                else {
                    switch (apiReceivedResponse.jobID) {
                        // Only the booking job shows the server's own message; every other job
                        // shows the generic failure text.
                        case AppConstants.REQUEST_CODES.JOB_ID_10012:
                            Utils.showToastMessage(this, responseStatus.getMessage());
                            break;
                        default:
                            Utils.showToastMessage(this, getString(R.string.api_failure_error_msg));
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Builds a non-cancelable dialog whose text and icon depend on the status; a status matching
     * none of the branches keeps the layout's default content.
     */
    private void showOrderResponseDialog(int status) {
        alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.confirm_booking_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);

        TextView submit = alertDialog.findViewById(R.id.btnSubmit);
        TextView bookingType = alertDialog.findViewById(R.id.bookingType);
        ShapeableImageView imgStatus = alertDialog.findViewById(R.id.imgStatus);

        if (status == AppConstants.BOOKING_STATUS.ORDER_ACCEPTED) {
            bookingType.setText(getString(R.string.order_acceptes_sucessfull));
            imgStatus.setBackgroundResource(R.drawable.checked);

        } else if (status == AppConstants.BOOKING_STATUS.ORDER_REJECTED) {
            bookingType.setText(getString(R.string.order_cancel));
            imgStatus.setBackgroundResource(R.drawable.circle_delete);

        } else if (status == AppConstants.BOOKING_STATUS.ORDER_PEDNING || status == AppConstants.BOOKING_STATUS.ORDER_ADDED) {
            bookingType.setText(getString(R.string.order_pending));
            imgStatus.setBackgroundResource(R.drawable.ic_error);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepted, added and pending orders open MainActivity on the orders screen; for a
                // rejected order the dialog just closes, so the user can book again.
                if (status == AppConstants.BOOKING_STATUS.ORDER_ACCEPTED || status == AppConstants.BOOKING_STATUS.ORDER_ADDED || status == AppConstants.BOOKING_STATUS.ORDER_PEDNING) {
                    Intent intent = new Intent(TestBookingActivity.this, MainActivity.class);
                    intent.putExtra(AppConstants.PREFERENCE_KEYS.KEY_REDIRECT_TO_ORDER, true);
                    // NEW_TASK with CLEAR_TASK clears the existing task, including this activity,
                    // so Back does not return to the booking form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. GPS_REQUEST means the user turned on GPS, so location updates
        // start; every other request code goes to MediaHelper.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.GPS_REQUEST)
                mMediaHelper.onActivityResult(requestCode, resultCode, data);
            else
                gpsLocationReceiver.requestLocationUpdates(AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.REQUEST_LOCATION_UPDATE_501);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied or empty results are ignored, and so is request code 501. Code 10001 starts
        // location updates, and every other code is passed to MediaHelper.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode != AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.REQUEST_LOCATION_UPDATE_501) {
                if (requestCode == AppConstants.REQUEST_CODES.JOB_ID_10001) {
                    // isGPS is the value read in checkLocationPermission, not a fresh check of the
                    // provider.
                    if (!isGPS)
                        Utils.doAskToTurnGPS(this, this);
                    gpsLocationReceiver.requestLocationUpdates(AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.REQUEST_LOCATION_UPDATE_501);
                } else {
                    mMediaHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void receivedGPSStatus(boolean isGpsEnable) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void selectedImageData(String imgPath, Uri uri, int mediaType) {

        // This file is what isValid checks for and what doBookingRequest uploads as the
        // prescription.
        file = new File(imgPath);
        Glide.with(TestBookingActivity.this).load(uri).into(mBinding.drPrescriptionPhoto);
        // Tapping the thumbnail opens a preview of the image path that was picked.
        mBinding.drPrescriptionPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewPrescriptionPhotoDialog.newInstance(TestBookingActivity.this, imgPath).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, mNotificationReceiver, new IntentFilter(AppConstants.NotificationType.BOOKING_UPDATES_STATUS), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(mNotificationReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed status fetch so it does not run after the activity is
        // destroyed.
        mPickRequestRejectHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGPSLocationUpdateReceived(Location location, Integer updateRequestCode) {
        // Only the first fix is used, so later updates do not overwrite the address. Because
        // address then matches the box text, isValid keeps these GPS coordinates unless the user
        // edits the address.
        if (!isLocation) {
            isLocation = true;
            lat = location.getLatitude();
            lng = location.getLongitude();
            address = Utils.getDataFromLocation(this, new LatLng(location.getLatitude(), location.getLongitude()), false);
            mBinding.inputAddress.setText(address);
        }
    }
}
