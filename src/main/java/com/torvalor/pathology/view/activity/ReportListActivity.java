/*
 * Shows the customer's test reports for a date range, loaded through HomeViewModel, and lets the
 * user filter, open or share them. Requests go out through doGetTestReports with job ID
 * JOB_ID_10012 on start, on pull-to-refresh and from the search button. Results come back through
 * the LiveData observer into onAPIResponseReceived, which shows or hides the progress dialog and
 * passes loaded lists to setUpAdapter. fromDate and toDate start as today, can be replaced from
 * the date pickers, and are read only when the next request is built. Sharing a PDF stores the
 * download ID from ReportShareHelper, and the broadcast receiver registered in onCreate opens the
 * share chooser when that download completes.
 */
package com.torvalor.pathology.view.activity;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ReportListBinding;
import com.torvalor.pathology.interfaces.APICallResponseController;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.pojo.ResponseStatus;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.model.reports.TestReportsBaseModel;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.api_response_handler.APIReceivedResponse;
import com.torvalor.pathology.utils.pdf_download_helper.ReportShareHelper;
import com.torvalor.pathology.view.adapter.TestReportsAdapter;
import com.torvalor.pathology.view.bottomsheet.BottomSheetShareReport;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ReportListActivity extends AppCompatActivity implements APICallResponseController,
        View.OnClickListener, TestReportsAdapter.TestReportItemClickListener,
        BottomSheetShareReport.OptionClickListener {

    /**
     * Sends the report requests and publishes their outcome through apiResponseMutableLiveData,
     * which this activity observes.
     */
    private HomeViewModel mViewModel;

    private ReportListBinding mBinding;

    /**
     * Shown on LOADING and when a PDF share starts; dismissed on SUCCESS, on ERROR, and when the
     * matching download completes.
     */
    private AlertDialog mProgressbar;

    private Customer mCustomerInstance;

    /**
     * Holds the last non-empty sorted list given to the adapter; onQueryTextChange checks it so
     * typing before any data arrives does nothing.
     */
    private ArrayList<TestReportInfo> reportArrayList;

    /**
     * Dates in yyyy-MM-dd form sent with every request; picking a new date only updates the field
     * and label, so the list changes only after the search button or a pull-to-refresh.
     */
    private String fromDate;
    private String toDate;

    /**
     * Download ID returned by the last PDF share; the receiver compares each completed download
     * against it and ignores all others.
     */
    private long mDownloadID;

    private TestReportsAdapter testReportsAdapter;

    private BottomSheetShareReport mDialogFragment;

    /**
     * Kept as a field so the receiver can call openIntentChooser on the same helper that started
     * the download.
     */
    private ReportShareHelper reportShareHelper;

    /**
     * Set in onTestReportShare before the bottom sheet opens, then read by onShareLink and
     * onSharePDF.
     */
    private TestReportInfo mUserSelectedReportToShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.report_list);
        setSupportActionBar(mBinding.toolbarLayout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setTitle(getString(R.string.report));

        mCustomerInstance = AppInstance.getAppInstance().getCustomerInstance(this);

        // Registered before any share can start a download, and unregistered in onDestroy to match
        // this call.
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mViewModel.init();
        mBinding.setViewModel(mViewModel);

        // Every status the view model posts, including LOADING, goes through onAPIResponseReceived
        // while the activity is active.
        mViewModel.apiResponseMutableLiveData.observe(this, new Observer<APIReceivedResponse>() {
            @Override
            public void onChanged(APIReceivedResponse apiReceivedResponse) {
                onAPIResponseReceived(apiReceivedResponse);
            }
        });

        mProgressbar = new LottieProgressBarDialog.Builder()
                .setContext(this)
                .setLoadingMessage(getString(R.string.please_wait))
                .setRawImage(R.raw.rounded_progressbar).build();


        // Both ends start as today in the same pattern the pickers produce, so the first request
        // covers a single day.
        fromDate = toDate = Utils.convertDateToString(new Date(System.currentTimeMillis()),
                AppConstants.DATE_PATTERN.YYYY_MM_DD);
        mBinding.fromDate.setText(fromDate);
        mBinding.toDate.setText(toDate);

        // Initial load with no search text.
        mViewModel.doGetTestReports(mCustomerInstance, null, fromDate, toDate, false, AppConstants.REQUEST_CODES.JOB_ID_10012);


        /* Handles Pull Down to Refresh*/
        mBinding.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mViewModel.doGetTestReports(mCustomerInstance, null, fromDate, toDate, false,
                        AppConstants.REQUEST_CODES.JOB_ID_10012);
            }
        });


        /* Handles search view query listener*/
        mBinding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty submitted query, or no adapter yet because nothing has loaded, shows
                // the toast instead of filtering.
                if (!query.isEmpty() && testReportsAdapter != null) {
                    testReportsAdapter.getFilter().filter(query);
                } else {
                    Utils.showToastMessage(ReportListActivity.this, "No Data Found");
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters the adapter locally on each text change once a list has loaded; this
                // sends no request.
                if (reportArrayList != null && !reportArrayList.isEmpty() && testReportsAdapter != null) {
                    testReportsAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        /* Handles Click Events*/
        mBinding.fromDate.setOnClickListener(this);
        mBinding.btnSearch.setOnClickListener(this);
        mBinding.toDate.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onDownloadComplete);
    }

    @Override
    public void onAPIResponseReceived(APIReceivedResponse apiReceivedResponse) {
        // Only the status and job ID decide the branch; LOADING just shows the dialog.
        switch (apiReceivedResponse.apiCallStatusReceived) {
            case LOADING:
                mProgressbar.show();
                break;
            case SUCCESS:
                mProgressbar.dismiss();
                // Only JOB_ID_10012 is handled on success; any other job ID just dismisses the
                // dialog.
                switch (apiReceivedResponse.jobID) {
                    case AppConstants.REQUEST_CODES.JOB_ID_10012:
                        mBinding.swipeContainer.setRefreshing(false);
                        TestReportsBaseModel.Data responseData = (TestReportsBaseModel.Data)
                                apiReceivedResponse.dataValue;
                        ArrayList<TestReportInfo> datalist = responseData.getTestReportInfoList();
                        // A null list is treated as a failure, while an empty list goes on to
                        // setUpAdapter, which shows the empty view.
                        if (datalist == null)
                            Utils.showToastMessage(this,
                                    getString(R.string.api_failure_error_msg));
                        else {
                            // Runs on the response data before the list reaches the adapter.
                            responseData.doCreateReportAndInvoiceURL();
                            setUpAdapter(datalist);
                        }
                        break;
                }
                break;
            case ERROR:
                mProgressbar.dismiss();
                mBinding.swipeContainer.setRefreshing(false);
                // The error payload is cast to ResponseStatus: null gives the generic message,
                // JOB_ID_10012 shows the server's message, and any other job gets the generic one.
                ResponseStatus errorCause = (ResponseStatus) apiReceivedResponse.dataValue;
                if (errorCause == null)
                    Utils.showToastMessage(this, getString(R.string.api_failure_error_msg));
                else {
                    switch (apiReceivedResponse.jobID) {
                        case AppConstants.REQUEST_CODES.JOB_ID_10012:
                            Utils.showToastMessage(this, errorCause.getMessage());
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
     * An empty list shows the empty placeholder and hides the list without touching
     * reportArrayList or the adapter.
     */
    private void setUpAdapter(ArrayList<TestReportInfo> dataList) {


        if (dataList.isEmpty()) {
            mBinding.reportRecycleViewEmpty.setVisibility(View.VISIBLE);
            mBinding.reportRecycleView.setVisibility(View.GONE);
        } else {

            // The arguments are swapped, so the list is sorted in place in descending order of the
            // created string, ignoring case; for example "b" comes before "a".
            Collections.sort(dataList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    String resultant1 = ((TestReportInfo) o2).getCreated();
                    String resultant2 = ((TestReportInfo) o1).getCreated();
                    return (resultant1.compareToIgnoreCase(resultant2));
                }
            });
            reportArrayList = dataList;
            mBinding.reportRecycleViewEmpty.setVisibility(View.GONE);
            mBinding.reportRecycleView.setVisibility(View.VISIBLE);
            mBinding.reportRecycleView.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false));
            mBinding.reportRecycleView.setHasFixedSize(true);

            // The adapter is built once and then reused, with updateData and notifyDataSetChanged
            // refreshing it on later loads.
            if (testReportsAdapter == null) {
                testReportsAdapter = new TestReportsAdapter(reportArrayList, this, this);
                mBinding.reportRecycleView.setAdapter(testReportsAdapter);
            } else {
                testReportsAdapter.updateData(reportArrayList);
                testReportsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTestReportClicked(TestReportInfo testReportInfo) {
        // Passes the report's name, URLs and printable flag as extras to the PDF viewer.
        startActivity(new Intent(this, PDFViewerActivity.class)
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_PATIENT_NAME,
                        testReportInfo.getPatientName())
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_INVOICE_URL,
                        testReportInfo.getInvoiceUrl())
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT_URL,
                        testReportInfo.getReportURL())
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT_PRINTABLE,
                        testReportInfo.isReportPrintable()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The date is taken fresh on each click, so both pickers always open on today rather than
        // on the last chosen date.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        switch (v.getId()) {
            case R.id.btn_search:
                // The search button sends the query text with the current dates as a new request,
                // unlike the local filtering done while typing.
                mViewModel.doGetTestReports(mCustomerInstance,
                        mBinding.searchView.getQuery().toString(),
                        fromDate, toDate, false, AppConstants.REQUEST_CODES.JOB_ID_10012);
                break;
            case R.id.from_date:
                DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        /* Builds a yyyy-MM-dd date with zero-padded month and day */
                        selectedmonth = selectedmonth + 1;
                        // DatePicker months are zero-based, hence the +1 above; single-digit
                        // values get a leading zero, so month 2 becomes 3 and then "03", day 7
                        // becomes "07", and day 15 stays "15".
                        String month = String.valueOf(selectedmonth).length() == 1 ? "0" + selectedmonth :
                                "" + selectedmonth;
                        String day = String.valueOf(selectedday).length() == 1 ? "0" + selectedday :
                                "" + selectedday;
                        // Only the field and label change; no request is sent here.
                        fromDate = selectedyear + "-" + month + "-" + day;
                        mBinding.fromDate.setText(fromDate);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
                break;
            case R.id.to_date:
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        /* Builds a yyyy-MM-dd date with zero-padded month and day */
                        selectedmonth = selectedmonth + 1;
                        String month = String.valueOf(selectedmonth).length() == 1 ? "0" + selectedmonth :
                                "" + selectedmonth;
                        String day = String.valueOf(selectedday).length() == 1 ? "0" + selectedday :
                                "" + selectedday;
                        // Same formatting as the from-date picker, applied to the end of the
                        // range.
                        toDate = selectedyear + "-" + month + "-" + day;
                        mBinding.toDate.setText(toDate);
                    }
                }, mYear, mMonth, mDay);
                mDatePickerDialog.show();
                break;
        }
    }

    @Override
    public void onTestReportShare(TestReportInfo testReportInfo) {
        // Only printable reports open the share sheet; any other report shows a toast.
        if (testReportInfo.isReportPrintable()) {
            mUserSelectedReportToShare = testReportInfo;
            mDialogFragment = BottomSheetShareReport.newInstance(this,
                    this, this);
            mDialogFragment.show(getSupportFragmentManager(), mDialogFragment.getTag());
            mDialogFragment.setCancelable(true);
        } else {
            Utils.showToastMessage(this, getString(R.string.no_report_msg));
        }
    }

    @Override
    public void onShareLink() {
        // A new helper is built for each share, using the report chosen in onTestReportShare.
        reportShareHelper = new ReportShareHelper(this,
                mUserSelectedReportToShare, getString(R.string.report));
        reportShareHelper.onShareReportLink();
    }

    @Override
    public void onSharePDF() {
        // The dialog stays up until the receiver sees the download ID stored on the next line.
        mProgressbar.show();
        reportShareHelper = new ReportShareHelper(this,
                mUserSelectedReportToShare, getString(R.string.report));
        mDownloadID = reportShareHelper.onDownloadAndSharePDF();
    }

    /*Download Complete Listner*/
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Falls back to -1 when the extra is missing, so it matches only a stored ID of -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (mDownloadID == id) {
                mProgressbar.dismiss();
                reportShareHelper.openIntentChooser();
            }
        }
    };
}
