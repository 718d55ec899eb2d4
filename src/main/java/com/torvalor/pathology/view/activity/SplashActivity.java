/*
 * Shows the splash layout for two seconds and removes the report and invoice folders under the
 * app's external documents directory. It then opens MainActivity when a customer is already
 * stored, or SelectUserTypeActivity otherwise. The stored customer is read once on the main thread
 * before the wait. A background thread does the delay, the folder deletion and the navigation.
 */
package com.torvalor.pathology.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.utils.Utils;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    /**
     * Splash delay in milliseconds, used by the background thread's sleep.
     */
    private static int TIME_IN_MILLISECOND = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Customer loggedInCustomer = AppInstance.getAppInstance().getCustomerInstance(this);
        File pdfDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/pathology_report");
        File invoiceDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/pathology_invoice");
        Utils.deleteCache(this);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {

                    sleep(TIME_IN_MILLISECOND);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Cleanup and routing sit in finally, so they still happen when the sleep is
                    // interrupted.
                    Utils.deleteDirectory(pdfDirectory);
                    Utils.deleteDirectory(invoiceDirectory);
                    if (loggedInCustomer == null)
                        startActivity(new Intent(SplashActivity.this, SelectUserTypeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    else
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

                }
            }
        };

        thread.start();

    }
}
