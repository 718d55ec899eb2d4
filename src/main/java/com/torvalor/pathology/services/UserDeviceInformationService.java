/*
 * A started service that posts device details plus the customer id to the server through
 * HomeRepository, then records success in preferences. Each start collects fresh JSON from
 * DeviceInfoUtil. The APICallResponseObserver callbacks end the service, and only the success path
 * sets the IS_SEND_DEVICE_INFORMATION flag.
 */
package com.torvalor.pathology.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.interfaces.APICallResponseObserver;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.utils.DeviceInfoUtil;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.viewmodel.home.repository.HomeRepository;

public class UserDeviceInformationService extends Service implements APICallResponseObserver {


    private Customer customerInstance;
    private Context context;
    private HomeRepository homeRepository = new HomeRepository();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every start sends the device information again, and a customer instance must exist. The
     * service stops itself once the server answers, or at once while offline, and is not
     * restarted after it is killed.
     */
    @Override
    public int onStartCommand(@Nullable final Intent intent, int flags, int startId) {
        customerInstance = AppInstance.getAppInstance().getCustomerInstance(this);
        JsonObject jsonObject = DeviceInfoUtil.getDeviceInformation(this);
        // The customer id is added under userId; a null customer throws here.
        jsonObject.addProperty("userId", customerInstance.getId());
        // The full JSON, including the user id, is logged at error level.
        Log.e("DEVICE_INFORMATION", jsonObject.toString());
        if (Utils.isNetworkAvailable(this.getApplicationContext())) {
            // The request code is passed through, but neither callback branches on it.
            homeRepository.sendDeviceInformation(jsonObject, this, AppConstants.REQUEST_CODES.JOB_ID_10012);
        } else {
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onSuccess(Object response, Integer requestCode) {
        // Expects a ResponseStatus; its message is logged and also shown as a toast.
        ResponseStatus responseStatus = (ResponseStatus) response;
        Utils.printLogs("RESPONSE_STATUS", responseStatus.getMessage());
        Utils.showToastMessage(this, responseStatus.getMessage());
        // Set only here, so a failed or offline attempt leaves the flag as it was.
        PrefsManager.setBoolean(AppConstants.PREFERENCE_KEYS.IS_SEND_DEVICE_INFORMATION, true, this);
        stopSelf();
    }

    @Override
    public void onFailure(Object response, Throwable t, Integer requestCode) {
        // Shows the throwable's raw message to the user.
        Utils.showToastMessage(this, t.getMessage());
        stopSelf();
    }
}
