/*
 * Hosts the dashboard home area and decides which child fragment fills R.id.container. On the
 * first onCreateView it sets up a fragment-scoped HomeViewModel, an observer that routes every API
 * status to onAPIResponseReceived, and a progress dialog. Offline customers get
 * OldVersion_HomeFragment at once. Other customers first fetch their user details (JOB_ID_10011),
 * and a successful response stores the refreshed customer in AppInstance and swaps in
 * HomeFragment. It also starts NewVersionUpdateService and, between onResume and onPause, listens
 * for that service's local broadcast so it can offer an update bottom sheet.
 */
package com.torvalor.pathology.view.fragment.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.torvalor.pathology.R;
import com.torvalor.pathology.bottomsheet.ShowCustomBottomSheet;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.FragmentMainHomeBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.customer.UserResponseBaseModel;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.services.version_updates.NewVersionUpdateService;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

public class MainHomeFragment extends Fragment implements APICallResponseController {

    /**
     * Inflated once and never cleared, so a recreated view gets the same root back instead of a
     * fresh layout.
     */
    private FragmentMainHomeBinding binding;

    private HomeViewModel mViewModel;

    private MainActivity mParentActivity;

    private HomeFragment homeFragment;
    private OldVersion_HomeFragment oldVersionHomeFragment;

    private MyOrderBookingFragment myOrderBookingFragment;

    private boolean isOrderShow;

    /**
     * Read from AppInstance during setup, then replaced by the customer carried in a successful
     * 10011 response.
     */
    private Customer customerInstance;

    /**
     * Shown on a LOADING status and dismissed on SUCCESS or ERROR.
     */
    private AlertDialog mProgressbar;

    private boolean networkAvail;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentMainHomeBinding.inflate(inflater, container, false);
        }

        // mViewModel doubles as the first-run flag, so the user-details request and the service
        // start happen once per fragment instance, not on every view recreation.
        if (mViewModel == null) {
            initialize();
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initialize() {

        homeFragment = HomeFragment.newInstance();
        oldVersionHomeFragment = OldVersion_HomeFragment.newInstance();
        myOrderBookingFragment = MyOrderBookingFragment.newInstance();

        // The host must be MainActivity, or this cast throws ClassCastException.
        mParentActivity = (MainActivity) getActivity();
        customerInstance = AppInstance.getAppInstance().getCustomerInstance(mParentActivity);

        mViewModel = new ViewModelProvider(MainHomeFragment.this).get(HomeViewModel.class);
        mViewModel.init();
        networkAvail = Utils.isNetworkAvailable(mParentActivity);

        // The observer is owned by this fragment, so statuses arrive only while it is started, and
        // the observer is dropped when the fragment is destroyed.
        mViewModel.apiResponseMutableLiveData.observe(MainHomeFragment.this, new Observer<APIReceivedResponse>() {
            @Override
            public void onChanged(APIReceivedResponse apiReceivedResponse) {
                onAPIResponseReceived(apiReceivedResponse);
            }
        });
        // The dialog is built before doGetUserDetails below, because any LOADING status that the
        // request posts calls mProgressbar.show().
        mProgressbar = new LottieProgressBarDialog.Builder()
                .setContext(getActivity())
                .setLoadingMessage(getString(R.string.please_wait))
                .setRawImage(R.raw.rounded_progressbar)
                .build();
        //check offline user...
        if (customerInstance.isOfflineUser()) {
            // The container is in the parent's fragment manager, so this replaces a sibling view
            // area, not something inside this fragment.
            getParentFragmentManager().beginTransaction().replace(R.id.container, oldVersionHomeFragment).commit();
        } else {
            //case of user not offline: load the user details first...
            mViewModel.doGetUserDetails(customerInstance.getId(),
                    AppConstants.REQUEST_CODES.JOB_ID_10011);
        }

        // The service reports back through a local broadcast that
        // mAppNewVersionUpdateAvailReceiver handles while this fragment is resumed.
        Intent intent = new Intent(getContext(), NewVersionUpdateService.class);
        getContext().startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the update sheet can only appear while
        // this fragment is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mAppNewVersionUpdateAvailReceiver,
                new IntentFilter(NewVersionUpdateService.NEW_VERSION_UPDATE_AVAIL));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mAppNewVersionUpdateAvailReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mAppNewVersionUpdateAvailReceiver);
    }

    private BroadcastReceiver mAppNewVersionUpdateAvailReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NewVersionUpdateService.NEW_VERSION_UPDATE_AVAIL
                    .equalsIgnoreCase(intent.getAction())) {

                // The sheet is shown only when the stored current version code is above 19. A code
                // of 20 shows it, and 19 does not.
                if (AppInstance.getAppSettings().getAppCurrentVersionCode() > 19) {

                    // Only the positive action does anything, and it opens the store page. The
                    // negative action just closes the sheet.
                    ShowCustomBottomSheet dialogFragment = new ShowCustomBottomSheet(new ShowCustomBottomSheet.CustomDialogConfirmationInterfaces() {
                        @Override
                        public void callConfirmationDialogPositive() {
                            //redirect to store link...
                            String appPackageName = getContext().getPackageName();
                            // The URI is the g_play_link text with the package name appended
                            // directly, so the string resource must end where the package id
                            // belongs.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.g_play_link) + appPackageName)));
                        }

                        @Override
                        public void callConfirmationDialogNegative() {
                        }
                    }, getString(R.string.app_name),
                            getString(R.string.msg_build_updation),
                            getString(R.string.btn_update),
                            "",
                            false,
                            false,
                            false);

                    dialogFragment.show(getParentFragmentManager(), dialogFragment.getTag());
                }
            }
        }
    };

    @Override
    public void onAPIResponseReceived(APIReceivedResponse apiResponse) {
        switch (apiResponse.apiCallStatusReceived) {
            case LOADING:
                mProgressbar.show();
                break;
            case SUCCESS:
                mProgressbar.dismiss();
                switch (apiResponse.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10011:
                        // For 10011 the success payload is a UserResponseBaseModel.
                        UserResponseBaseModel baseModel = (UserResponseBaseModel) apiResponse.dataValue;
                        // If the response carries no customer, the container is left as it is and
                        // only the dialog is dismissed.
                        if (baseModel.getData().getCustomer() != null) {
                            customerInstance = baseModel.getData().getCustomer();

                            // Saving the customer to AppInstance means later reads through
                            // getCustomerInstance see this refreshed customer.
                            AppInstance.getAppInstance().setCustomerInstance(
                                    baseModel.getData().getCustomer(), mParentActivity);

                            getParentFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();
                        }
                        break;
                }
                break;
            case ERROR:
                mProgressbar.dismiss();
                // On ERROR the payload is a ResponseStatus or null. A 10011 error shows the
                // server's message, and other cases show the generic failure text.
                ResponseStatus errorResponseStatus = (ResponseStatus) apiResponse.dataValue;
                if (errorResponseStatus != null) {
                    switch (apiResponse.jobID) {
                        case AppConstants.REQUEST_CODES.JOB_ID_10011:
                            Utils.showToastMessage(getActivity(), errorResponseStatus.getMessage());
                            break;
                        default:
                            Utils.showToastMessage(getActivity(), getString(R.string.api_failure_error_msg));
                            break;
                    }
                } else {
                    Utils.showToastMessage(getActivity(), getString(R.string.api_failure_error_msg));
                }
                break;
        }
    }
}
