/*
 * Shows the customer's notifications in a list fetched through HomeViewModel. onCreate binds the
 * layout and builds the progress dialog. It then subscribes to the view model's API-response
 * LiveData, starts the request with JOB_ID_10011 only when a network is available, and attaches
 * the list adapter. Each response state comes back through onAPIResponseReceived, which toggles
 * the progress dialog, fills the adapter or the empty view, or shows a toast. With no network
 * nothing is requested and no message appears.
 */
package com.torvalor.pathology.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ActivityNotificationBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.notification.pojo.NotificationInfo;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.view.adapter.NotificationsRecyclerAdapter;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

import java.util.ArrayList;
import java.util.Objects;

public class NotificationActivity extends AppCompatActivity implements APICallResponseController {
    private static final String TAG = NotificationActivity.class.getSimpleName();
    private ActivityNotificationBinding mNotificationUpdatesBinding;
    /**
     * Null until a successful response; the adapter is first built with this null value and later
     * fed through updateList.
     */
    private ArrayList<NotificationInfo> mNotificationList;
    /**
     * Shown on LOADING and dismissed on SUCCESS or ERROR.
     */
    private AlertDialog mProgressbar;
    private RecyclerView mNotificationRecyclerView;
    private NotificationsRecyclerAdapter notificationUpdatesRecyclerAdapter;
    /**
     * Created and initialised in setupBinding, which must run before the LiveData subscription
     * below.
     */
    private HomeViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();

        setSupportActionBar(mNotificationUpdatesBinding.toolbarLayout.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.notification));

        mProgressbar =
                new LottieProgressBarDialog.Builder()
                        .setContext(NotificationActivity.this)
                        .setLoadingMessage(getString(R.string.please_wait))
                        .setRawImage(R.raw.rounded_progressbar)
                        .build();

        mNotificationRecyclerView = mNotificationUpdatesBinding.notificationsRecycleView;


        //Observe the API response callback
        mViewModel.apiResponseMutableLiveData.observe(this, new Observer<APIReceivedResponse>() {
            @Override
            public void onChanged(APIReceivedResponse apiReceivedResponse) {
                onAPIResponseReceived(apiReceivedResponse);
            }
        });

        if (Utils.isNetworkAvailable(this)) {
            Customer customer = AppInstance.getAppInstance().getCustomerInstance(NotificationActivity.this);
            // The job id passed here comes back as response.jobID and selects the branch in
            // onAPIResponseReceived.
            mViewModel.getNotificationUpdates(customer.getId(), customer.getUserType(), AppConstants.REQUEST_CODES.JOB_ID_10011);
        }

        // Safe after the request, because LiveData delivers nothing until the activity is started,
        // after onCreate returns, so the adapter exists before any response is handled.
        setupRecyclerView();
    }


    private void setupBinding() {
        mNotificationUpdatesBinding = DataBindingUtil.setContentView(this, R.layout.activity_notification);
        // The provider scopes the view model to this activity, and init() prepares it before it is
        // bound to the layout and observed.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mViewModel.init();
        mNotificationUpdatesBinding.setViewModel(mViewModel);
    }


    private void setupRecyclerView()
    {
        // use a linear layout manager
        mNotificationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Declares that item changes do not alter the RecyclerView's own size.
        mNotificationRecyclerView.setHasFixedSize(true);
        notificationUpdatesRecyclerAdapter = new NotificationsRecyclerAdapter(mNotificationList, NotificationActivity.this);
        mNotificationRecyclerView.setAdapter(notificationUpdatesRecyclerAdapter);
    }


    // Handling Header Back button Click
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onAPIResponseReceived(APIReceivedResponse response) {
        // Every state is dispatched on the jobID the request was started with; a job id other than
        // JOB_ID_10011 on success does nothing beyond dismissing the progress dialog.
        switch (response.apiCallStatusReceived) {
            case LOADING: {
                mProgressbar.show();
                break;
            }

            case SUCCESS: {
                mProgressbar.dismiss();


                // 10011 is the notification list job
                switch (response.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10011: {
                        //Show notification list
                        mNotificationList = (ArrayList<NotificationInfo>) response.dataValue;

                        // A null or empty result only shows the empty view and leaves the adapter
                        // untouched.
                        if (mNotificationList == null || mNotificationList.size() == 0)
                            mNotificationUpdatesBinding.reportRecycleViewEmpty.setVisibility(View.VISIBLE);
                        else {
                            mNotificationUpdatesBinding.reportRecycleViewEmpty.setVisibility(View.GONE);
                            notificationUpdatesRecyclerAdapter.updateList(mNotificationList);
                            // Needed after updateList so the RecyclerView redraws all rows.
                            notificationUpdatesRecyclerAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }

                break;
            }

            case ERROR: {
                mProgressbar.dismiss();

                //handle error from here
                ResponseStatus errorInfo = (ResponseStatus) response.dataValue;
                // A missing ResponseStatus falls back to the generic failure text and returns at
                // once.
                if (errorInfo == null) {
                    Utils.showToastMessage(this, getString(R.string.api_failure_error_msg));
                    return;
                }

                switch (response.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10011: {
                        Utils.showToastMessage(this, errorInfo.getMessage());
                        break;
                    }
                    default:
                        Utils.showToastMessage(this, getString(R.string.api_failure_error_msg));
                        break;
                }

            }

            default:
                break;
        }
    }
}
