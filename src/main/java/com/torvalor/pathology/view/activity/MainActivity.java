/*
 * Hosts the app's bottom-navigation shell. It wires the navigation bar to the nav host's
 * controller, hides the order tab for collection-center or offline customers, and can preselect
 * that tab from an intent extra. At start it checks image or storage access, and once access is
 * held or granted it asks the Play review API for the in-app review. A denial opens a dialog that
 * leads to this app's system settings page, and the return from that page runs the same check
 * again. A device-information service is started unless a stored preference says it already ran.
 */
package com.torvalor.pathology.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ActivityMainBinding;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.services.UserDeviceInformationService;

public class MainActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    private ReviewManager reviewManager;
    /**
     * Request code shared by the runtime permission request and the settings-screen launch, so
     * both onRequestPermissionsResult and onActivityResult receive it.
     */
    private final int REQ_STORAGE = 102;
    /**
     * Created once in onCreate and reused; showRequestPermissionDialog fills and shows it, while
     * the grant paths call dismiss on it even if it was never shown.
     */
    private Dialog alertPermissionDialog;
    /**
     * Read from preferences in onCreate; false means UserDeviceInformationService is started.
     */
    private boolean isDeviceInfoServiceStart;
    /**
     * Taken from the intent extra; true selects the order tab after navigation is wired.
     */
    private boolean isOrderShow;
    private Customer customerInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must exist before checkPermission runs, since its else branch dismisses this dialog.
        alertPermissionDialog = new Dialog(this);
        customerInstance = AppInstance.getAppInstance().getCustomerInstance(this);

        // Routing to Appropriate screen here
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // From here on, taps on bottom-navigation items switch destinations in the nav host.
        NavigationUI.setupWithNavController(binding.navigation, navController);

        binding.toolbarLayout.toolbar.setElevation(0);
        isOrderShow = getIntent().getBooleanExtra(AppConstants.PREFERENCE_KEYS.KEY_REDIRECT_TO_ORDER, false);

        // Collection-center users and offline users both lose the order tab.
        if (customerInstance.getUserType() == AppConstants.UsersType.USER_TYPE_COLLECTION_CENTER || customerInstance.isOfflineUser())
            binding.navigation.getMenu()
                    .removeItem(R.id.nav_order);

        // This runs after setupWithNavController, so selecting the item also navigates the
        // controller to the order destination. Without an order tab nothing is selected.
        if (isOrderShow) {
            binding.navigation.setSelectedItemId(R.id.nav_order);
        }

        isDeviceInfoServiceStart = PrefsManager.getBoolean(AppConstants.PREFERENCE_KEYS.IS_SEND_DEVICE_INFORMATION, this);

        //Handle Notification
        binding.toolbarLayout.menuNotification.setVisibility(View.VISIBLE);
        binding.toolbarLayout.menuNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        // Runs on every onCreate, so a recreated activity checks access again and may show the
        // review prompt again.
        checkPermission(REQ_STORAGE);

        if (!isDeviceInfoServiceStart) {

            Intent intent = new Intent(this, UserDeviceInformationService.class);
            startService(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK dismisses the dialog and asks for a review. Any other result reruns
        // checkPermission, which proceeds if access is now held or requests it again.
        if (requestCode == REQ_STORAGE) {
            if (resultCode == Activity.RESULT_OK) {
                sendReviewRatingInPlyStore();
                alertPermissionDialog.dismiss();
            } else {
                checkPermission(REQ_STORAGE);
            }
        }
    }

    /**
     * Requests access only when both WRITE_EXTERNAL_STORAGE and READ_MEDIA_IMAGES are denied; if
     * either is held it dismisses the dialog and goes to the review. On TIRAMISU (API 33) and
     * later it asks for READ_MEDIA_IMAGES, below that WRITE_EXTERNAL_STORAGE, passing code on so
     * the result comes back with it.
     */
    private void checkPermission(int code) {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_DENIED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, code);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
            }
        } else {
            alertPermissionDialog.dismiss();
            sendReviewRatingInPlyStore();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is ever requested, so only the first result is read; an empty array,
        // as from an interrupted request, counts as denied and opens the settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendReviewRatingInPlyStore();
        } else {
            showRequestPermissionDialog(requestCode);
        }
    }


    /**
     * Each call builds a new ReviewManager and requests ReviewInfo; only a successful request
     * launches the review flow, and a failed one is dropped without a message.
     */
    private void sendReviewRatingInPlyStore() {

        reviewManager = ReviewManagerFactory.create(MainActivity.this);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }

    /**
     * Reuses the booking-confirmation layout as a permission prompt: the status image is hidden,
     * the title shown, and the texts depend on code. With the call code the dialog is cancelable.
     * With REQ_STORAGE it is not, and only the message is set, so the title keeps the layout's
     * text.
     */
    private void showRequestPermissionDialog(int code) {
        alertPermissionDialog.setContentView(R.layout.confirm_booking_dialog);
        alertPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertPermissionDialog.getWindow().setGravity(Gravity.CENTER);
        TextView btnSubmit = alertPermissionDialog.findViewById(R.id.btnSubmit);
        TextView bookingType = alertPermissionDialog.findViewById(R.id.bookingType);
        ShapeableImageView imgStatus = alertPermissionDialog.findViewById(R.id.imgStatus);
        TextView tv_title = alertPermissionDialog.findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        imgStatus.setVisibility(View.GONE);

        // 3003 is the call permission request code
        if (code == AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.REQUEST_CALL) {
            bookingType.setText(R.string.call_permission_required);
            tv_title.setText(R.string.call_setting_dialog);
            alertPermissionDialog.setCancelable(true);
        } else if (code == REQ_STORAGE) {
            alertPermissionDialog.setCancelable(false);
            bookingType.setText(R.string.storage_permission_required);
        }

        // Opens this app's details page in system settings; onActivityResult handles the return.
        btnSubmit.setText(R.string.go_to_setting);
        // TextView.setTextSize(float) uses scaled pixels, so this is 12sp.
        btnSubmit.setTextSize(12);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                intent.setData(uri);
                // Launched with REQ_STORAGE whatever code built the dialog, so returning from
                // settings always takes the storage branch of onActivityResult.
                startActivityForResult(intent, REQ_STORAGE);
            }
        });

        alertPermissionDialog.show();
    }
}
