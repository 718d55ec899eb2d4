/*
 * Shows the no-connection screen with a retry action. While resumed it registers itself as the
 * app-wide connectivity listener and samples the current state, then follows the receiver's
 * callbacks; on pause it detaches. Retry restarts the splash screen with clear-top and new-task
 * flags, and only when the last known state is connected.
 */
package com.torvalor.pathology.view.activity.nointernet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvalor.pathology.R;
import com.torvalor.pathology.receivers.NetworkConnectivityReceiver;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.view.activity.SplashActivity;
import com.torvalor.pathology.view.activity.application.PathologyApplication;

public class NetworkConnectionStatusActivity extends AppCompatActivity implements NetworkConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = NetworkConnectionStatusActivity.class.getSimpleName();
    private boolean isNetworkConnectionEnable ;
    private boolean isMockLocationDetect;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet_connection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView dialogMessageText = findViewById(R.id.dialogMessageText);
        Button dialogButtonRetry = findViewById(R.id.dialogButtonRetry);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and clearing in onPause means callbacks reach this screen only while it
        // is in the foreground.
        PathologyApplication.getInstance().setConnectivityListener(this);
        isNetworkConnectionEnable = Utils.isNetworkAvailable(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PathologyApplication.getInstance().setConnectivityListener(null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void onClickRetry(View v) {
    // The flag is read from the connection on each resume and then follows the callback. Retry
    // does nothing while offline.
    if(isNetworkConnectionEnable)
        callMainActivity();

    }
    private void callMainActivity() {
        Intent splashIntent = new Intent(NetworkConnectionStatusActivity.this, SplashActivity.class);
        // If a splash instance is already in the task, clear-top closes the activities above it,
        // this screen among them.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(splashIntent);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called by the receiver through the static listener; the value is read only at the next
        // retry tap.
        this.isNetworkConnectionEnable = isConnected;
    }
}
