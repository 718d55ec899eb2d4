/*
 * Fetches one settings document from Firestore, stores it as the app-wide settings, and tells
 * other components through a local broadcast when its version code is above a fixed threshold.
 * onHandleIntent only starts the asynchronous read. The success listener does the storing and
 * broadcasting later, after the handler has returned. Receivers must register for the
 * NEW_VERSION_UPDATE_AVAIL action string.
 */
package com.torvalor.pathology.services.version_updates;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.settings.AppSettings;

public class NewVersionUpdateService extends IntentService {

    /**
     * The no-arg constructor passes this string as the worker thread name, and it is also the
     * broadcast action that receivers filter on.
     */
    public static String NEW_VERSION_UPDATE_AVAIL = "PathNewVersionUpdateService";

    public NewVersionUpdateService(String name){
        super(name);
    }

    /**
     * The system builds an IntentService through this public no-arg constructor.
     */
    public NewVersionUpdateService() {
        super(NEW_VERSION_UPDATE_AVAIL);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The Firestore get is asynchronous, so this returns at once. By default the success
        // listener runs later on the main thread, not on the service's worker thread.
        doGetAppSetting();
    }


    public void doGetAppSetting(){
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection(AppConstants.API.FIREBASE.COLLECTION_APP_SETTINGS).document("appConstants")
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // No failure listener is attached. A failed read or a missing document leaves the
                // stored settings unchanged and sends no broadcast.
                if(documentSnapshot != null && documentSnapshot.exists()) {
                    AppSettings mCurrentAppSetting = documentSnapshot.toObject(AppSettings.class);
                    if (mCurrentAppSetting != null) {
                        // The settings are stored before the version check, so AppInstance holds
                        // the fetched values even when no broadcast follows.
                        AppInstance.setAppSettings(mCurrentAppSetting);
                        // Notify listeners when the published version is newer than this build
                        if(mCurrentAppSetting.getAppCurrentVersionCode() > 19){
                            // A published code of 20 sends this broadcast, while 19 or lower does
                            // not. The intent carries no extras, so receivers read any details
                            // from the stored settings.
                            Intent newVersionUpdateIntent = new Intent(NEW_VERSION_UPDATE_AVAIL);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(newVersionUpdateIntent);
                        }
                    }
                }
            }
        });
    }



}
