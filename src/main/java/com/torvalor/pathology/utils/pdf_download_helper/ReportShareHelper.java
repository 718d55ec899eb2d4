/*
 * Shares one test report or invoice chosen by the user, either as a plain-text link message or as
 * a downloaded PDF sent through a file share. The option string is compared case-insensitively to
 * the report string resource, and any other value selects the invoice URL. onDownloadAndSharePDF
 * enqueues the download and stores its ID and target file. openIntentChooser later reads both, so
 * it works only after a download has been started and has finished.
 */
package com.torvalor.pathology.utils.pdf_download_helper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class ReportShareHelper {

    private final Context context;
    /**
     * Target path of the last enqueued download; it stays null until onDownloadAndSharePDF runs
     * with the download manager enabled.
     */
    private File mDownloadReportFile;
    private TestReportInfo mUserSelectedReportToShare;
    private final String mUserSelectedOptionToShare;
    /**
     * Content URIs put into the file share intent; the list is emptied at the start of each
     * onDownloadAndSharePDF call.
     */
    private ArrayList<Uri> mUri = new ArrayList<>();
    /**
     * ID returned by DownloadManager.enqueue, which openIntentChooser checks for success before
     * sharing the file.
     */
    private long mDownloadID;

    public ReportShareHelper(Context context, TestReportInfo mUserSelectedReportToShare, String mUserSelectedOptionToShare) {
        this.context = context;
        this.mUserSelectedReportToShare = mUserSelectedReportToShare;
        this.mUserSelectedOptionToShare = mUserSelectedOptionToShare;
    }

    /**
     * Returns the download ID, or 0 when the download manager is disabled; in that case the user
     * sees a message and is sent to the settings screen instead. Example: option Report and
     * patient name X give a file named X.pdf in the report folder under the app's external
     * Documents directory.
     */
    public long onDownloadAndSharePDF() {
        mUri.clear();
        if (Utils.isDownloadManagerEnable(context)) {

            Uri reportUri = Uri.parse(mUserSelectedOptionToShare.equalsIgnoreCase(context.getString(R.string.report)) ? mUserSelectedReportToShare.getReportURL() : mUserSelectedReportToShare.getInvoiceUrl());

            String reportDirectory = mUserSelectedOptionToShare.equalsIgnoreCase(context.getString(R.string.report))
                    ? AppConstants.DOWNLOADED_REPORT_PDF_FOLDER_NAME
                    : AppConstants.DOWNLOADED_INVOICE_PDF_FOLDER_NAME;

            mDownloadReportFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/" + reportDirectory + "/" + mUserSelectedReportToShare.getPatientName() + ".pdf");
            DownloadManager.Request request = new DownloadManager.Request(reportUri)
                    .setTitle(context.getString(R.string.download_notification_title))
                    .setDescription(mUserSelectedReportToShare.getPatientName())
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                    .setDestinationUri(Uri.fromFile(mDownloadReportFile))
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            mDownloadID = manager.enqueue(request);

            return mDownloadID;
        } else {
            Utils.showToastMessage(context, context.getString(R.string.download_manager_disable_msg));
            Utils.openSettingToEnableDownloadManager(context);
        }
        return 0;
    }

    public void onShareReportLink() {
        try {
            String fileUrl = mUserSelectedOptionToShare.equalsIgnoreCase(context.getString(R.string.report)) ? mUserSelectedReportToShare.getReportURL() : mUserSelectedReportToShare.getInvoiceUrl();
            Intent sendIntent = new Intent();
            // The option is lowercased into the text, so option Report reads "view pathology
            // report", followed by the link and then the app name.
            String msg = "Click on below link to view pathology " + mUserSelectedOptionToShare.toLowerCase() + "\n\n" + fileUrl + "\n\n-\n" + context.getString(R.string.app_name);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));

        } catch (Exception e) {
        }
    }

    /**
     * Wraps the downloaded file in a content URI. The authority string must match the FileProvider
     * declared for the app. The read-grant flag lets the chosen app open it. A download that did
     * not succeed shows the failure message instead.
     */
    public void openIntentChooser(){
        if (!Utils.isDownloadSuccessful(context, mDownloadID)) {
            Utils.showToastMessage(context, context.getString(R.string.api_failure_error_msg));
            return;
        }
        Uri uri = FileProvider.getUriForFile(
                context,
                "com.torvalor.pathology.provider",
                mDownloadReportFile);
        mUri.add(uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/pdf");
        // EXTRA_STREAM is given the whole URI list, which matches the ACTION_SEND_MULTIPLE action
        // even when the list holds a single PDF.
        intent.putExtra(Intent.EXTRA_STREAM, mUri);
        context.startActivity(Intent.createChooser(intent, "Share using"));
    }
}
