/*
 * Shows one patient's report or invoice PDF and lets the user share it. Intent extras supply the
 * URLs, patient name and printable flag, which are copied into a TestReportInfo for the share
 * helper. viewReportORInvoice picks the document to show, records it as the share option, and
 * starts GetPDFReport to fetch it over HTTP into the PDF view. Sharing goes through a bottom sheet
 * whose callbacks build a ReportShareHelper. The PDF path then waits for the DownloadManager
 * completion broadcast carrying the stored download id before opening the share chooser.
 */
package com.torvalor.pathology.view.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.bolieeloadingbar.LottieProgressBarDialog;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.PdfViewerBinding;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.utils.Utils;
import com.torvalor.pathology.utils.pdf_download_helper.ReportShareHelper;
import com.torvalor.pathology.view.bottomsheet.BottomSheetShareReport;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class PDFViewerActivity extends AppCompatActivity implements BottomSheetShareReport.OptionClickListener, View.OnClickListener {

    private PdfViewerBinding mBinding;
    private String reportURL;
    private String patientName;
    private String invoiceURL;
    private boolean isReportPrintable;
    /**
     * Bottom sheet shown by the share button; its option callbacks land in onShareLink and
     * onSharePDF.
     */
    private BottomSheetShareReport mDialogFragment;
    private TestReportInfo mUserSelectedReportToShare;
    /**
     * Holds the localized "report" or "invoice" label string set by viewReportORInvoice; onClick
     * compares against it to decide whether sharing is allowed.
     */
    private String mUserSelectedOptionToShare;
    private AlertDialog mProgressbar;
    /**
     * Latest fetch started by viewReportORInvoice; onDestroy cancels it.
     */
    private AsyncTask<String, Void, InputStream> mPdfTask;
    private ReportShareHelper reportShareHelper;

    /**
     * Id returned when the PDF download is enqueued; compared against every completion broadcast,
     * where a missing id extra reads as -1.
     */
    private long mDownloadID;

    private Customer customerInstance;

    /**
     * Registered in onCreate for all download-complete broadcasts and unregistered in onDestroy;
     * only the matching id ends the wait.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            //Checking if the received broadcast is for our enqueued download by matching download id
            if (mDownloadID == id) {

                mProgressbar.dismiss();
                // onSharePDF assigned reportShareHelper before storing the id, so this is the
                // helper whose download just finished.
                reportShareHelper.openIntentChooser();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.pdf_viewer);
        setSupportActionBar(mBinding.toolbarLayout.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        Intent intent = getIntent();
        // Without an intent, the URLs, name and share info all stay null, and the title below is
        // set to null.
        if (intent != null) {
            reportURL = intent.getStringExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT_URL);
            invoiceURL = intent.getStringExtra(AppConstants.PREFERENCE_KEYS.KEY_INVOICE_URL);
            patientName = intent.getStringExtra(AppConstants.PREFERENCE_KEYS.KEY_PATIENT_NAME);
            isReportPrintable = intent.getBooleanExtra(AppConstants.PREFERENCE_KEYS.KEY_REPORT_PRINTABLE, false);
            mUserSelectedReportToShare = new TestReportInfo();
            mUserSelectedReportToShare.setPatientName(patientName);
            mUserSelectedReportToShare.setReportURL(reportURL);
            mUserSelectedReportToShare.setInvoiceUrl(invoiceURL);
            mUserSelectedReportToShare.setReportPrintable(isReportPrintable);
        }
        // The patient name doubles as the toolbar title.
        Objects.requireNonNull(getSupportActionBar()).setTitle(patientName);

        mProgressbar =
                new LottieProgressBarDialog.Builder()
                        .setContext(this)
                        .setLoadingMessage(getString(R.string.please_wait))
                        .setRawImage(R.raw.rounded_progressbar)
                        .build();

        customerInstance = AppInstance.getAppInstance().getCustomerInstance(this);
        // Only user types 1 and 5 can switch between report and invoice
        if (customerInstance.getUserType() == AppConstants.UsersType.USER_TYPE_PATIENT || customerInstance.getUserType() == AppConstants.UsersType.USER_TYPE_LAB_OWNER) {
            mBinding.switchPdfViewer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    viewReportORInvoice(isChecked);
                }
            });
            // Other user types get no toggle, so they only ever see the report.
            mBinding.buttonToggleGroup.setVisibility(View.VISIBLE);
        } else {
            mBinding.buttonToggleGroup.setVisibility(View.GONE);
        }
        // Opens on the report first, which also sets mUserSelectedOptionToShare before the share
        // button can be pressed.
        viewReportORInvoice(false);
        mBinding.btnShare.setOnClickListener(this);
        registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Runs after the toggle setup, so offline users lose the toggle, share and rebook buttons
        // whatever their user type.
        doResetUIForOldVersion();
    }

    private void doResetUIForOldVersion() {
        if (customerInstance.isOfflineUser()) {
            mBinding.buttonToggleGroup.setVisibility(View.GONE);
            mBinding.btnShare.setVisibility(View.GONE);
            mBinding.btnRebookTest.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(onDownloadComplete);
        if (mPdfTask != null) {
            // Cancelling with interruption makes AsyncTask call onCancelled instead of
            // onPostExecute, which dismisses the progress dialog.
            mPdfTask.cancel(true);
        }
        // Also dismisses a dialog left open by a share download still in progress.
        mProgressbar.dismiss();
    }

    @Override
    public void onShareLink() {
        // A new helper is built for each share, using the document currently selected.
        reportShareHelper = new ReportShareHelper(PDFViewerActivity.this, mUserSelectedReportToShare, mUserSelectedOptionToShare);
        reportShareHelper.onShareReportLink();
    }

    @Override
    public void onSharePDF() {
        // The dialog stays up until onDownloadComplete sees the matching id.
        mProgressbar.show();
        reportShareHelper = new ReportShareHelper(PDFViewerActivity.this, mUserSelectedReportToShare, mUserSelectedOptionToShare);
        mDownloadID = reportShareHelper.onDownloadAndSharePDF();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_share) {
            // Sharing is offered for the report only when it is printable, and for the invoice
            // only when an invoice URL exists. For example, viewing the invoice with a null
            // invoiceURL shows the no-report toast instead.
            if (((isReportPrintable && mUserSelectedOptionToShare.equalsIgnoreCase(getString(R.string.report)))
                    || (invoiceURL != null && mUserSelectedOptionToShare.equalsIgnoreCase(getString(R.string.invoice))))) {
                mDialogFragment = BottomSheetShareReport.newInstance(PDFViewerActivity.this,
                        PDFViewerActivity.this,
                        PDFViewerActivity.this);
                mDialogFragment.show(getSupportFragmentManager(), mDialogFragment.getTag());
                mDialogFragment.setCancelable(true);
            } else {
                Utils.showToastMessage(PDFViewerActivity.this, getString(R.string.no_report_msg));
            }
        }
    }

    /**
     * Inner class, so it uses the activity's progress dialog and binding directly.
     */
    class GetPDFReport extends AsyncTask<String, Void, InputStream> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressbar.show();
        }

        @Override
        protected InputStream doInBackground(String... strings) {
            URL url;
            BufferedInputStream inputStream = null;
            try {
                url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                int responseCode = urlConnection.getResponseCode();
                // Only HTTP 200 yields a stream. Any other code disconnects and returns null, and
                // an IOException also returns null, so onPostExecute handles every failure the
                // same way.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            mProgressbar.dismiss();
            // A failed fetch shows the failure message and leaves the viewer as it was.
            if (inputStream == null) {
                Utils.showToastMessage(PDFViewerActivity.this, getString(R.string.api_failure_error_msg));
                return;
            }
            // The view is shown only after a stream arrives, because viewReportORInvoice hid it
            // before fetching.
            mBinding.pdfView.setVisibility(View.VISIBLE);
            mBinding.pdfView.
                    fromStream(inputStream)
                    .load();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mProgressbar.dismiss();
        }
    }

    /**
     * Hides the PDF view first, so after a switch the screen stays blank until the new fetch
     * succeeds. The invoice is fetched only if its URL is non-null. The report is always fetched
     * for offline users; for others it is fetched only when printable, and otherwise a toast
     * shows.
     */
    private void viewReportORInvoice(boolean invoice) {
        mBinding.pdfView.setVisibility(View.GONE);
        if (invoice) {
            mUserSelectedOptionToShare = getString(R.string.invoice);
            // Toggle Button Action
            mBinding.btnViewInvoice.setVisibility(View.GONE);
            mBinding.btnViewReport.setVisibility(View.VISIBLE);
            if (invoiceURL != null) {
                mPdfTask = new GetPDFReport().execute(invoiceURL);
            }
        } else {
            mUserSelectedOptionToShare = getString(R.string.report);
            // Toggle Button Action
            mBinding.btnViewInvoice.setVisibility(View.VISIBLE);
            mBinding.btnViewReport.setVisibility(View.GONE);
            if (customerInstance.isOfflineUser()) {
                mPdfTask = new GetPDFReport().execute(reportURL);
            } else {
                if (isReportPrintable) {
                    mPdfTask = new GetPDFReport().execute(reportURL);
                } else {
                    Utils.showToastMessage(PDFViewerActivity.this, "Report is not created yet.");
                }
            }
        }
    }
}
