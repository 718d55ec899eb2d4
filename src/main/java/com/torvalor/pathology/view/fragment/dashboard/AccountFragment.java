/*
 * Shows the signed-in customer's name, number, photo and role, and turns menu taps into
 * navigation, store or share intents, or a logout. onCreateView inflates the binding, wires the
 * listeners and fills the header from the cached customer. It then creates a fragment-scoped
 * HomeViewModel and observes its API response LiveData. Logout clears local session state at once
 * and may also start a server logout through the view model. Its LOADING, SUCCESS and ERROR
 * updates come back through onAPIResponseReceived, which drives the progress dialog and the
 * toasts.
 */
package com.torvalor.pathology.view.fragment.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.bumptech.glide.Glide;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.FragmentAccountBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.view.activity.ProfileActivity;
import com.torvalor.pathology.view.activity.SelectUserTypeActivity;
import com.torvalor.pathology.view.activity.about.AboutUsActivity;
import com.torvalor.pathology.view.activity.application.PathologyApplication;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

public class AccountFragment extends Fragment implements View.OnClickListener, APICallResponseController {
    /**
     * Valid only between onCreateView and onDestroyView; it is nulled on destroy so the fragment
     * does not keep holding the view hierarchy.
     */
    private FragmentAccountBinding binding;
    /**
     * Snapshot of the cached customer read in initialize; when it is null, the header fill and the
     * server side of logout are both skipped.
     */
    private Customer customerInstance;
    private AlertDialog mProgressDialog;
    private HomeViewModel mViewModel;


    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        binding=FragmentAccountBinding.inflate(inflater,container,false);
        View root = binding.getRoot();
        // initialize must come after inflation because it touches binding views. setUpBinding must
        // come before the observe call, since mViewModel is null until then.
        initialize();
        setUpBinding();

        // Observed with the view lifecycle owner, so delivery stops when the view is destroyed and
        // never reaches a nulled binding.
        mViewModel.apiResponseMutableLiveData.observe(getViewLifecycleOwner(), new Observer<APIReceivedResponse>() {
            @Override
            public void onChanged(APIReceivedResponse apiReceivedResponse) {
                onAPIResponseReceived(apiReceivedResponse);
            }
        });
        return root;
    }

    private void setUpBinding() {
        // Scoped to this fragment, so the same instance survives configuration changes for as long
        // as the fragment lives.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mViewModel.init();
    }

    private void initialize() {
        // Built once per view creation and shown or dismissed only from onAPIResponseReceived.
        mProgressDialog= new LottieProgressBarDialog.Builder()
                .setContext(getContext())
                .setLoadingMessage(getString(R.string.please_wait))
                .setRawImage(R.raw.rounded_progressbar)
                .build();
        // All six menu rows share this fragment as their listener, and onClick dispatches by view
        // id.
        binding.menuAbout.setOnClickListener(this);
        binding.menuRateUs.setOnClickListener(this);
        binding.menuLogout.setOnClickListener(this);
        binding.menuSettings.setOnClickListener(this);
        binding.menuShare.setOnClickListener(this);
        binding.menuProfile.setOnClickListener(this);

        customerInstance =AppInstance.getAppInstance().getCustomerInstance(getActivity());
        if(customerInstance!=null){
            binding.nameTxt.setText(customerInstance.getName());
            binding.mobileNumber.setText(customerInstance.getMobileNumber());
            // Without a URL the layout's own image stays. With one, the blank profile drawable
            // shows while loading and again if the load fails.
            if(customerInstance.getProfileURL()!=null){
                Glide.with(getActivity())
                        .load(customerInstance.getProfileURL())
                        .error(R.drawable.blank_profile_picture)
                        .placeholder(R.drawable.blank_profile_picture)
                        .into(binding.profileImage);
            }
            // Lab owner and offline users share one label; any other type value leaves loggedInAs
            // unset.
            int userType=customerInstance.getUserType();
            if(userType == AppConstants.UsersType.USER_TYPE_PATIENT){
                binding.loggedInAs.setText(getString(R.string.txt_logged_in_as)+" "+getString(R.string.txt_patient).toUpperCase());
            }else if(userType == AppConstants.UsersType.USER_TYPE_DOCTOR){
                binding.loggedInAs.setText(getString(R.string.txt_logged_in_as)+" "+getString(R.string.txt_doctor).toUpperCase());

            }else if(userType == AppConstants.UsersType.USER_TYPE_COLLECTION_CENTER){
                binding.loggedInAs.setText(getString(R.string.txt_logged_in_as)+" "+getString(R.string.txt_collection_center).toUpperCase());

            }else if(userType ==AppConstants.UsersType.USER_TYPE_LAB_OWNER || userType == AppConstants.UsersType.USER_TYPE_OFFLINE){
                binding.loggedInAs.setText(getString(R.string.txt_logged_in_as)+" "+getString(R.string.txt_lab_owner).toUpperCase());
            }
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_profile:startActivity(new Intent(getContext(), ProfileActivity.class));
                break;
            case R.id.menu_about:startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.menu_rate_us:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The store link resource is used as a prefix, and the package name is appended to
                // form the app page URI.
                intent.setData(Uri.parse(getString(R.string.g_play_link)+"com.torvalor.pathology"));
                startActivity(intent);
                break;
            case R.id.menu_share:
                try {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_msg)+getString(R.string.g_play_link)+"com.torvalor.pathology"+"\n\n");
                    // An exception thrown while starting the chooser is caught and ignored, so the
                    // tap then does nothing.
                    startActivity(Intent.createChooser(shareIntent,"choose one"));

                } catch(Exception e) {

                }
                break;
            case R.id.menu_logout:
                // Read before clearPref wipes preferences, so it can be sent to the server and
                // written back afterwards.
                String token= PrefsManager.getString(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN,getActivity());
                // The broadcast and server logout happen only for a known customer with a non-zero
                // lab id who is not a collection center. The server call also needs a network;
                // otherwise only local state is cleared.
                if(customerInstance!=null && customerInstance.getLabId()!=0 && customerInstance.getUserType()!=AppConstants.UsersType.USER_TYPE_COLLECTION_CENTER){
                    Intent logoutIntent = new Intent(AppConstants.PREFERENCE_KEYS.LOGOUT);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(logoutIntent);
                    if(Utils.isNetworkAvailable(getContext())) mViewModel.doLogout(customerInstance.getId(),token,AppConstants.REQUEST_CODES.JOB_ID_10012);
                }
                // From here every logout clears local state whatever the branch above did: the
                // sign-in client, the preferences and the cached customer.
                PathologyApplication.getSignInClient(getContext()).signOut();
                PrefsManager.setBoolean(AppConstants.PREFERENCE_KEYS.IS_SEND_DEVICE_INFORMATION,false,getContext());
                PrefsManager.clearPref(getContext());
                // Keep the push token across the preference reset
                PrefsManager.setString(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN,token,getActivity());
                Utils.showToastMessage(getActivity(),getString(R.string.logout_msg));
                AppInstance.getAppInstance().setCustomerInstance(null,getActivity());
                // NEW_TASK combined with CLEAR_TASK removes the existing back stack, so Back
                // cannot return to signed-in screens.
                startActivity(new Intent(getContext(), SelectUserTypeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;

        }
    }

    @Override
    public void onAPIResponseReceived(APIReceivedResponse response) {
        // Only JOB_ID_10012, the job used for the logout request, gets its server message toasted.
        // Other jobs only toggle the dialog or, on error, show the generic failure text.
        switch (response.apiCallStatusReceived){
            case LOADING:
                mProgressDialog.show();
                break;
            case SUCCESS:
                mProgressDialog.dismiss();
                if(response.jobID==AppConstants.REQUEST_CODES.JOB_ID_10012){
                    // The cast assumes the success payload for this job is a ResponseStatus.
                    ResponseStatus responseStatus=(ResponseStatus)response.dataValue;
                    Utils.showToastMessage(getActivity(),responseStatus.getMessage());
                }
                break;
            case ERROR:
                mProgressDialog.dismiss();
                ResponseStatus responseStatus=(ResponseStatus)response.dataValue;
                // A null payload means there is no server message to show, so the generic failure
                // text appears instead; returning here ends the method just as break would.
                if(responseStatus==null){
                    Utils.showToastMessage(getContext(),getString(R.string.api_failure_error_msg));
                    return;
                }
                if(response.jobID==AppConstants.REQUEST_CODES.JOB_ID_10012) Utils.showToastMessage(getContext(),responseStatus.getMessage());
                else Utils.showToastMessage(getContext(),getString(R.string.api_failure_error_msg));

                break;
        }
    }
}
