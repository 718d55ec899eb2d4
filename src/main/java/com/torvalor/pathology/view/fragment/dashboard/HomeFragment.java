/*
 * Shows the signed-in customer's home dashboard: a welcome line, a notification switch, a banner
 * flipper and a list of test reports sorted newest first. Each request goes through HomeViewModel,
 * whose LiveData hands every status update to onAPIResponseReceived, which branches on the call
 * status and then on the job ID (10011, 10012, 10014) to update the views, the cached customer or
 * the switch. The report reload in onResume and on pull-to-refresh also delivers the banners, and
 * when there is more than one, a Timer posts flips to a Handler until onPause cancels both.
 * Sharing a report as PDF starts a download whose ID is matched by a receiver registered in
 * initialize and unregistered in onDestroy. When the stored device token matches the push token
 * and the customer has a lab, the fragment walks through overlay-permission steps before starting
 * WidgetForLabService.
 */
package com.torvalor.pathology.view.fragment.dashboard;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.FragmentHomeBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.customer.UserResponseBaseModel;
import com.torvalor.pathology.model.offers.BannerInfo;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.model.reports.TestReportsBaseModel;
import com.torvalor.pathology.preference.PrefsManager;
import com.torvalor.pathology.services.WidgetForLabService;
import com.torvalor.pathology.utils.MiuiUtils;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.utils.pdf_download_helper.ReportShareHelper;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.PDFViewerActivity;
import com.torvalor.pathology.view.activity.ReportListActivity;
import com.torvalor.pathology.view.adapter.TestReportsAdapter;
import com.torvalor.pathology.view.bottomsheet.BottomSheetShareReport;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import com.torvalor.pathology.network.RetrofitClient;

/**
 * Serves as the view model's response callback, the search bar's click listener, the adapter's
 * open and share listener, the share sheet's option listener, and a gesture listener whose onFling
 * moves the banners by hand.
 */
public class HomeFragment extends Fragment implements APICallResponseController,
        View.OnClickListener, TestReportsAdapter.TestReportItemClickListener, GestureDetector.OnGestureListener,BottomSheetShareReport.OptionClickListener {

    public static final String TAG = "HomeFragment";
    private FragmentHomeBinding binding;
    private HomeViewModel mViewModel;
    private MainActivity mParentActivity;
    private Customer mCustomerInstance;
    private ArrayList<TestReportInfo> reportArrayList;
    private TestReportsAdapter testReportsAdapter;
    private AlertDialog mProgressbar;
    /**
     * Static, so these values are shared by every instance of the fragment; NUM_PAGES is reset to
     * the banner count on each timer tick.
     */
    private static int NUM_PAGES = 0;
    private static int currentPage = 0;
    private String KEY_FLIPPER_POSITION = "flipper_position";
    /**
     * Fires the banner flip every PERIOD_MS; replaced on each reload that has several banners and
     * cancelled in onPause.
     */
    private Timer timer;
    /**
     * Created on the thread that calls imageSlide, the main thread for LiveData observers, so the
     * Timer's background thread can hand view work back to it.
     */
    private Handler bannerHandler;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Kept so onPause can remove it and onFling can post it again after a manual swipe.
     */
    private Runnable bannerUpdate;
    private String pushNotificationToken;
    boolean isNotShowDialog;
    private BottomSheetShareReport mDialogFragment;
    /**
     * Set only when a printable report's share button is tapped; read later by onShareLink and
     * onSharePDF, which the bottom sheet calls back.
     */
    private TestReportInfo mUserSelectedReportToShare;
    /**
     * Kept as a field so the download receiver calls openIntentChooser on the same helper that
     * started the download.
     */
    private ReportShareHelper reportShareHelper;
    /**
     * ID returned by onDownloadAndSharePDF; the receiver compares each completed download against
     * it.
     */
    private long mDownloadID;

    /**
     * Request codes that let onActivityResult tell a return from the overlay settings screen apart
     * from a return from the permission editor.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2048 ;
    private static final int SYSTEM_BACKGROUND_WINDOW_PERMISSION = 3048 ;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding exists only from here until onDestroyView sets it to null, so any code
        // touching binding must run while the view is alive.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup waits for onViewCreated because it writes to views through binding.
        initialize();
    }

    private void initialize() {

        // The cast requires the host to be MainActivity; any other host throws ClassCastException.
        mParentActivity = (MainActivity) getActivity();
        mCustomerInstance = AppInstance.getAppInstance().getCustomerInstance(mParentActivity);
        pushNotificationToken = PrefsManager.getString(AppConstants.PREFERENCE_KEYS.NOTIFICATION_REGISTRATION_TOKEN, getContext());
        // Registered on the activity and paired with unregisterReceiver in onDestroy.
        mParentActivity.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mViewModel.init();
        binding.setViewModel(mViewModel);
        // Every LOADING, ERROR and SUCCESS update from the view model is routed to
        // onAPIResponseReceived.
        mViewModel.apiResponseMutableLiveData.observe(HomeFragment.this, HomeFragment.this::onAPIResponseReceived);

        // One dialog serves all calls: shown on LOADING and by onSharePDF, dismissed on ERROR,
        // SUCCESS and a matching download completion.
        mProgressbar = new LottieProgressBarDialog.Builder()
                .setContext(getActivity())
                .setLoadingMessage(getString(R.string.please_wait))
                .setRawImage(R.raw.rounded_progressbar)
                .build();

        // Collection-center users and customers with lab ID 0 get no notification switch.
        if (mCustomerInstance.getUserType()==AppConstants.UsersType.USER_TYPE_COLLECTION_CENTER || mCustomerInstance.getLabId()==0) {
            binding.rlSwitchButton.setVisibility(View.GONE);
        }else {
            binding.rlSwitchButton.setVisibility(View.VISIBLE);
        }

        // Compared only when the server holds a non-empty token; equalsIgnoreCase ignores case and
        // returns false for a null push token, so a missing local token counts as a mismatch.
        if (mCustomerInstance.getDeviceRegistrationToken()!=null && !mCustomerInstance.getDeviceRegistrationToken().isEmpty())
        {
            boolean isDeviceTokenSame = mCustomerInstance.getDeviceRegistrationToken().equalsIgnoreCase(pushNotificationToken);
            doSendNotification(isDeviceTokenSame);
        }

        binding.switchNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap has already toggled the switch, so this puts it back; the switch only
                // changes when the 10014 response arrives. Example: switch on, tap turns it off,
                // this restores on, and the request sends !true, false, the state the user asked
                // for. Offline, nothing is sent and the switch stays as it was.
                binding.switchNotification.setChecked(!binding.switchNotification.isChecked());
                if (Utils.isNetworkAvailable(getContext())) {
                    mViewModel.doGetReceivedNotification(mCustomerInstance,!binding.switchNotification.isChecked(),  pushNotificationToken, AppConstants.REQUEST_CODES.JOB_ID_10014);
                }
            }
        });


        binding.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkAvailable(getContext())) {
                    // Same reload as onResume; the spinner is stopped in the 10012 branches of
                    // onAPIResponseReceived.
                    mViewModel.doGetTestReports(mCustomerInstance, null, null, null, true, AppConstants.REQUEST_CODES.JOB_ID_10012);
                }
            }
        });

        // The name is appended directly to the welcome string, with no separator added here.
        binding.welcomeMessage.setText(getString(R.string.welcome)+mCustomerInstance.getName());
        binding.searchViewLayout.setOnClickListener(this);
        // Indicator paints are set before any banner arrives; flipperImages may later replace the
        // current-page paint.
        configureIndicatorForFlipper();
    }

    /**
     * True shows the "yes" label and, for lab customers, starts the overlay flow; false shows the
     * "no" label and sends a local LOGOUT broadcast. Also called with the server's flag after a
     * 10014 success, so turning notifications off goes through the false branch too.
     */
    private void doSendNotification(boolean isDeviceTokenSame)
    {
        if (isDeviceTokenSame)
        {
            if (mCustomerInstance.getLabId()>0) {
                askPermissionForDrawOverLay();
            }
            binding.yesBackgroundNotification.setVisibility(View.VISIBLE);
            binding.noBackgroundNotification.setVisibility(View.GONE);
        }else {
            binding.yesBackgroundNotification.setVisibility(View.GONE);
            binding.noBackgroundNotification.setVisibility(View.VISIBLE);
            // Only a local broadcast with the LOGOUT action is sent; receivers registered for that
            // action decide what happens.
            Intent intent = new Intent(AppConstants.PREFERENCE_KEYS.LOGOUT);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        binding.switchNotification.setChecked(isDeviceTokenSame);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isNetworkAvailable(getContext())) {
            // Runs on every resume while online, including the first display right after
            // onViewCreated, so reports and banners are reloaded each time.
            mViewModel.doGetTestReports(mCustomerInstance, null, null, null, true, AppConstants.REQUEST_CODES.JOB_ID_10012);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onClick(View v) {

        // Only the search bar is registered with this listener.
        if (v.getId()==R.id.searchViewLayout)
        {
            startActivity(new Intent(mParentActivity, ReportListActivity.class));
        }
    }

    @Override
    public void onAPIResponseReceived(APIReceivedResponse apiReceivedResponse) {
        switch (apiReceivedResponse.apiCallStatusReceived) {
            case LOADING:
                mProgressbar.show();
                break;
            case ERROR:
                mProgressbar.dismiss();
                // A null body means the server gave no status to show, so the generic failure text
                // is used.
                ResponseStatus errorMsg = (ResponseStatus) apiReceivedResponse.dataValue;
                if (errorMsg == null) {
                    Utils.showToastMessage(getActivity(), getString(R.string.api_failure_error_msg));
                    return;
                }
                // Jobs 10011 and 10014 show the server message; 10012 also stops the
                // pull-to-refresh spinner; unknown job IDs fall back to the generic text.
                switch (apiReceivedResponse.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10011:
                    case AppConstants.REQUEST_CODES.JOB_ID_10014:
                        Utils.showToastMessage(getActivity(), errorMsg.getMessage());
                        break;
                    case AppConstants.REQUEST_CODES.JOB_ID_10012:
                        binding.swipeContainer.setRefreshing(false);
                        Utils.showToastMessage(getActivity(), errorMsg.getMessage());
                        break;
                    default:
                        Utils.showToastMessage(getActivity(), getString(R.string.api_failure_error_msg));
                        break;
                }
                break;
            case SUCCESS:
                mProgressbar.dismiss();
                switch (apiReceivedResponse.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10011:
                      // The customer is replaced in the field and in AppInstance only when the
                      // response carries one.
                      UserResponseBaseModel userResponseBaseModel = (UserResponseBaseModel) apiReceivedResponse.dataValue;
                        if (userResponseBaseModel.getData().getCustomer()!=null) {
                            mCustomerInstance = userResponseBaseModel.getData().getCustomer();
                            AppInstance.getAppInstance().setCustomerInstance(userResponseBaseModel.getData().getCustomer(),mParentActivity);
                        }
                      break;
                    case AppConstants.REQUEST_CODES.JOB_ID_10012:
                        binding.swipeContainer.setRefreshing(false);
                        TestReportsBaseModel.Data reportsData = ((TestReportsBaseModel.Data) apiReceivedResponse.dataValue);
                        ArrayList<TestReportInfo> testReportInfoArrayList = reportsData.getTestReportInfoList();
                        ArrayList<BannerInfo> bannerInfoArrayList = reportsData.getBannerInfo();
                        // A null report list still lets the banner handling below run.
                        if (testReportInfoArrayList==null)
                        {
                            Utils.showToastMessage(getActivity(), getString(R.string.api_failure_error_msg));
                        }else {
                        // Builds the report and invoice URLs before the adapter is set, so clicks
                        // and shares read filled-in URLs.
                        reportsData.doCreateReportAndInvoiceURL();
                            setUpAdapter(testReportInfoArrayList);
                        }
                        if (bannerInfoArrayList!=null && !bannerInfoArrayList.isEmpty())
                        {
                            // Old banners are cleared first so each reload does not stack
                            // duplicate images.
                            binding.banners.removeAllViews();
                            for (int i=0;i<bannerInfoArrayList.size();i++){
                                flipperImages(bannerInfoArrayList.get(i).getUrl(),bannerInfoArrayList.size());
                            }

                            // A single banner gets no timer and stays in place.
                            if (bannerInfoArrayList.size()>1)
                            {
                                imageSlide(bannerInfoArrayList);
                            }
                        }
                        break;
                    case AppConstants.REQUEST_CODES.JOB_ID_10014:
                        UserResponseBaseModel userResponse = (UserResponseBaseModel) apiReceivedResponse.dataValue;
                        if (userResponse.getData()!=null)
                        {
                            // The switch and labels follow the server's stored preference, not the
                            // tap.
                            doSendNotification(userResponse.getData().isReceiveNotification());
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void setUpAdapter(ArrayList<TestReportInfo> testReportInfoArrayList) {

        // An empty list shows the empty view and leaves the previous adapter and list untouched.
        if (testReportInfoArrayList.isEmpty()) {
            binding.reportRecycleViewEmpty.setVisibility(View.VISIBLE);
            binding.reportRecycleView.setVisibility(View.GONE);
        } else {
            // newest reports first
            Collections.sort(testReportInfoArrayList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((TestReportInfo)o2).getCreated().compareToIgnoreCase(((TestReportInfo)o1).getCreated());
                }
            });
            reportArrayList = testReportInfoArrayList;
            binding.reportRecycleViewEmpty.setVisibility(View.GONE);
            binding.reportRecycleView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on every non-empty load, replacing the
            // previous ones.
            binding.reportRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            binding.reportRecycleView.setHasFixedSize(true);
            testReportsAdapter = new TestReportsAdapter(reportArrayList, getActivity(), this);
            binding.reportRecycleView.setAdapter(testReportsAdapter);
        }
    }

    @Override
    public void onTestReportClicked(TestReportInfo testReportInfo) {
        // The viewer receives the patient name, both URLs and the printable flag as extras.
        startActivity(new Intent(mParentActivity, PDFViewerActivity.class)
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_PATIENT_NAME, testReportInfo.getPatientName())
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_INVOICE_URL, testReportInfo.getInvoiceUrl())
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT_URL, testReportInfo.getReportURL())
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT_PRINTABLE, testReportInfo.isReportPrintable()));
    }

    @Override
    public void onTestReportShare(TestReportInfo testReportInfo) {

        // Only printable reports open the share sheet; the report is stored first because the
        // sheet's callbacks carry no report.
        if (testReportInfo.isReportPrintable())
        {
            mUserSelectedReportToShare = testReportInfo;
            // The fragment passes itself as the OptionClickListener, so the sheet's choices come
            // back to onShareLink or onSharePDF.
            mDialogFragment = BottomSheetShareReport.newInstance(mParentActivity, mParentActivity, HomeFragment.this);
            mDialogFragment.show(getChildFragmentManager(), mDialogFragment.getTag());
            mDialogFragment.setCancelable(true);
        }else {
            Utils.showToastMessage(getContext(), getString(R.string.no_report_msg));
        }

    }

    @Override
    public void onShareLink() {
        // Sharing a link needs no download, so no progress dialog is shown.
        reportShareHelper = new ReportShareHelper(mParentActivity, mUserSelectedReportToShare,getString(R.string.report));
        reportShareHelper.onShareReportLink();
    }

    @Override
    public void onSharePDF() {
        // The progress dialog stays up until the receiver sees this download finish.
        mProgressbar.show();
        reportShareHelper = new ReportShareHelper(mParentActivity, mUserSelectedReportToShare,getString(R.string.report));
        mDownloadID = reportShareHelper.onDownloadAndSharePDF();
    }

    private BroadcastReceiver onDownloadComplete =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no download ID.
            final long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            // only react to the report download started by this fragment
            if (mDownloadID == downloadID) {
                mProgressbar.dismiss();
                // Opens the share chooser for the file that the same helper downloaded.
                reportShareHelper.openIntentChooser();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initialize.
        getActivity().unregisterReceiver(onDownloadComplete);
    }

    private void imageSlide(ArrayList<BannerInfo> bannerInfoArrayList) {

        // Handler() binds to the calling thread's looper, so posted updates run there.
        bannerHandler = new Handler();

        final Runnable update = new Runnable()
        {
            public void run()
            {
                // The count is taken from the list captured when the timer was set up.
                NUM_PAGES = bannerInfoArrayList.size();
                if (currentPage == NUM_PAGES)
                {
                    currentPage = 0;
                }

                // showNext moves one banner; startFlipping resumes auto flipping, undoing the
                // stopFlipping call in onFling.
                binding.banners.showNext();
                binding.banners.startFlipping();
            }
        };

        if (timer != null)
        {
            // Cancelling the prior timer keeps repeated reloads from stacking several timers.
            timer.cancel();
        }
        timer = new Timer();
        // TimerTask runs on the Timer's own thread, so it only posts to bannerHandler and never
        // touches views itself; first tick after DELAY_MS, then every PERIOD_MS.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
               bannerHandler.post(update);
            }
        }, DELAY_MS, PERIOD_MS);

        bannerUpdate = update;
    }

    /**
     * Both values are 50000 ms, so the first flip comes 50 seconds after setup and later flips
     * follow every 50 seconds.
     */
    final long DELAY_MS = 50000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 50000;

    private void flipperImages(String imageUrl, int size) {
        // One ImageView per banner; FIT_XY stretches the image to fill the flipper.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The address is the API base URL plus the banner path plus the relative URL from the
        // server; loading and failure both show the same placeholder.
        Glide.with(getActivity()).load(RetrofitClient.BASE_URL + AppConstants.OtherStaticBaseURL.bannerURL + imageUrl).placeholder(R.drawable.no_image_white).error(R.drawable.no_image_white).into(image);
        binding.banners.addView(image);

        // With one banner the current-page indicator is painted transparent; with more, auto
        // flipping starts with slide animations. These calls repeat for each banner added.
        if (size==1)
        {

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(mParentActivity, R.color.transparent));
            binding.banners.setPaintCurrent(paint);
        }else {
            binding.banners.setAutoStart(true);
            binding.banners.startFlipping();
            binding.banners.setInAnimation(getContext(), android.R.anim.slide_in_left);
            binding.banners.setOutAnimation(getContext(), android.R.anim.slide_out_right);

        }



    }

    private void askPermissionForDrawOverLay() {

        // Read on every call, so a change to the checkbox takes effect the next time this runs.
        isNotShowDialog = PrefsManager.getBoolean("NOT_SHOW_DIALOG",getContext());

        //check if the permission is already available. if OS version < marshmallow, always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
            // Opens the system overlay settings for this package; the result returns to
            // onActivityResult, which calls this method again so the check is repeated.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
        }else {
            // The sheet appears only when the user has not opted out, the service's mWindowManager
            // is null and MiuiUtils.isMiUi() returns true.
            if (!isNotShowDialog && WidgetForLabService.mWindowManager == null && MiuiUtils.isMiUi())
            {
                bottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.YourCustomStyle);

                View bottomView = View.inflate(getContext(),R.layout.bottomsheet_permission,null);
                bottomSheetDialog.setContentView(bottomView);
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomView.getParent());
                // Opens fully expanded, with a 320-pixel peek height if collapsed.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setPeekHeight(320);
                AppCompatButton okBtn = bottomView.findViewById(R.id.okSubmit);
                CheckBox permission = bottomView.findViewById(R.id.permission);

                // Not cancelable, so only the OK button closes it.
                bottomSheetDialog.setCancelable(false);

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the permission editor for this package; its result code leads
                        // onActivityResult to start the service.
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", getContext().getPackageName());
                        startActivityForResult(intent,SYSTEM_BACKGROUND_WINDOW_PERMISSION);
                        bottomSheetDialog.dismiss();
                    }
                });

                permission.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Any change of the box, checked or unchecked, stores true, so after one
                        // toggle the sheet is not offered again.
                        PrefsManager.setBoolean("NOT_SHOW_DIALOG", true, getContext());
                    }
                });

                bottomSheetDialog.show();

            }else {
                // A null mWindowManager is the condition for starting the service, here and in
                // onActivityResult.
                if (WidgetForLabService.mWindowManager == null)
                {
                    Intent intent = new Intent(getContext(), WidgetForLabService.class);
                    getActivity().startService(intent);
                }


            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; each request code alone decides the next step.
        if (requestCode == SYSTEM_ALERT_WINDOW_PERMISSION)
        {
            askPermissionForDrawOverLay();
        }else if (requestCode == SYSTEM_BACKGROUND_WINDOW_PERMISSION)
        {
            if (WidgetForLabService.mWindowManager == null)
            {
                Intent intent = new Intent(getContext(), WidgetForLabService.class);
                getActivity().startService(intent);
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A horizontal drag longer than 50 pixels counts: right to left shows the next banner,
        // left to right the previous one with slide-in-left animations. Both stop auto flipping
        // and post bannerUpdate after 3000 ms, which steps once and restarts flipping. Example:
        // e1.x 300 and e2.x 200 gives 100, so the next banner shows.
        if (e1.getX()-e2.getX()>50)
        {
            binding.banners.showNext();
            binding.banners.stopFlipping();
            bannerHandler.postDelayed(bannerUpdate, 3000);
            return true;
        }else if (e2.getX()-e1.getX()>50) {

             Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
             Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);

            binding.banners.setInAnimation(in);
            binding.banners.setOutAnimation(out);
            binding.banners.showPrevious();
            binding.banners.stopFlipping();
            bannerHandler.postDelayed(bannerUpdate, 3000);
        }
        // Shorter flings also report the event as handled.
        return true;
    }

    private void configureIndicatorForFlipper()
    {

        // Indicator dots get radius 10 and margin 10, in the flipper's own units.
        binding.banners.setRadius(10);
        binding.banners.setMargin(10);

        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(mParentActivity, R.color.colorPrimary));
        binding.banners.setPaintCurrent(paint);

        Paint paint2 = new Paint();
        paint2.setColor(ContextCompat.getColor(mParentActivity, R.color.gray_light));
        binding.banners.setPaintNormal(paint2);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending banner updates and stops the timer so no tick reaches the view while
        // paused. The reload in onResume sets up a new timer.
        if (bannerHandler!=null)
        {
            bannerHandler.removeCallbacks(bannerUpdate);
        }
        if (timer!=null)
        {
            timer.cancel();
        }
    }
}
