/*
 * Checks report search, viewing and sharing. A signed-in lab owner searches reports by date and
 * text in ReportListActivity. PDFViewerActivity loads report and invoice PDFs from URLs built by
 * viewerIntent and shares them as a link or as downloaded files. DownloadManager requests are
 * completed by hand through the shadow: the test sets each status, sends the completion broadcast,
 * then idles the main looper. A last test builds report URLs from a download id and round-trips
 * TestReportInfo through a Parcel.
 */
package com.torvalor.pathology;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.torvalor.pathology.model.reports.TestReportInfo;
import com.torvalor.pathology.model.reports.TestReportsBaseModel;
import com.torvalor.pathology.view.activity.PDFViewerActivity;
import com.torvalor.pathology.view.activity.ReportListActivity;
import com.torvalor.pathology.view.bottomsheet.BottomSheetShareReport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ReportsTest extends AppTestSupport {

    /**
     * Runs before each test, so the downloads provider package is present for every sharing path.
     */
    @Before
    public void downloadManagerInstalled() {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }


    /** Today's search is empty; dates picked, then the server search and the local filter. */
    @Test
    public void reportSearchByDatesTextAndLocalFilter() throws Exception {
        signIn("City Lab Owner", "lab.owner@mail.test", "9876500001", 5);
        try (ActivityController<ReportListActivity> c = Robolectric.buildActivity(ReportListActivity.class).setup()) {
            ReportListActivity activity = c.get();
            // The first wait is on the empty view, before any date is picked.
            await(() -> activity.findViewById(R.id.reportRecycleViewEmpty).getVisibility() == View.VISIBLE);
            activity.findViewById(R.id.from_date).performClick();
            DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from zero, so index 9 is written as month 10 in the
            // from_date text.
            from.updateDate(2026, 9, 1);
            from.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the date listener update the text before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("2026-10-01", ((TextView) activity.findViewById(R.id.from_date)).getText().toString());
            activity.findViewById(R.id.btn_search).performClick();
            RecyclerView list = activity.findViewById(R.id.reportRecycleView);
            // The server search for the picked range returns three reports, led by the lipid
            // profile.
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
            assertEquals("Lipid profile", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.test_name)).getText().toString());
            ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.searchView)).setQuery("ravi", false);
            await(() -> list.getAdapter().getItemCount() == 1);
            // Searching again with the query still set keeps that one row.
            activity.findViewById(R.id.btn_search).performClick();
            await(() -> list.getAdapter().getItemCount() == 1);
            // Opening the row passes the patient name as KEY_TEST_NAME, not the test name.
            laidOut(list).getChildAt(0).findViewById(R.id.container).performClick();
            Intent viewer = nextStarted(activity);
            assertEquals(PDFViewerActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals("Ravi Kumar", viewer.getStringExtra("KEY_TEST_NAME"));
        }
    }

    /**
     * Builds the extras a report row would pass: report and invoice URLs for id under the backend
     * base URL, and whether the report can be printed.
     */
    private static Intent viewerIntent(String id, boolean printable) {
        return new Intent().putExtra("KEY_TEST_NAME", "Asha Verma")
                .putExtra("KEY_REPORT_URL", backend.baseUrl() + "report/download/" + id + "/1")
                .putExtra("KEY_INVOICE_URL", backend.baseUrl() + "invoice/print/" + id)
                .putExtra("KEY_REPORT_PRINTABLE", printable);
    }

    /** The report PDF reaches the viewer; the invoice toggle; share link and PDF. */
    @Test
    public void pdfViewerShowsReportAndInvoiceAndShares() throws Exception {
        signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        try (ActivityController<PDFViewerActivity> c = Robolectric.buildActivity(PDFViewerActivity.class, viewerIntent("R-1001", true)).setup()) {
            PDFViewerActivity activity = c.get();
            PDFView pdf = activity.findViewById(R.id.pdfView);
            // Expected bytes are read from the stub data folder, relative to the working
            // directory.
            byte[] report = Files.readAllBytes(new File("stubs/data/pdf/R-1001.pdf").toPath());
            await(() -> pdf.getDocumentBytes() != null);
            assertArrayEquals(report, pdf.getDocumentBytes());
            ((androidx.appcompat.widget.SwitchCompat) activity.findViewById(R.id.switch_pdf_viewer)).setChecked(true);
            byte[] invoice = Files.readAllBytes(new File("stubs/data/invoice/R-1001.pdf").toPath());
            // After the toggle the wait matches on length, because the report bytes stay non-null
            // until the invoice replaces them.
            await(() -> pdf.getDocumentBytes() != null && pdf.getDocumentBytes().length == invoice.length);
            // With the invoice shown, the shared link points at the invoice print URL.
            activity.onShareLink();
            Intent chooser = nextStarted(activity);
            String link = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(link.contains("invoice/print/R-1001"));
            assertTrue(link.startsWith("Click on below link to view pathology invoice"));
            activity.onSharePDF();
            DownloadManager dm = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE());
            assertEquals(1, shadowOf(dm).getRequestCount());
            // As in the offline share test, the first request id may be 0 or 1.
            long id = shadowOf(dm).getRequest(0) != null ? 0 : 1;
            assertTrue(shadowOf(shadowOf(dm).getRequest(id)).getUri().toString().endsWith("invoice/print/R-1001"));
            // A failed download gives the failure toast and starts no share.
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(nextStarted(activity));
            assertEquals(activity.getString(R.string.api_failure_error_msg), ShadowToast.getTextOfLatestToast());
            // The retry makes a second request, whose id follows the first.
            activity.onSharePDF();
            id++;
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
            // The successful file is shared as a PDF through ACTION_SEND_MULTIPLE.
            assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
            assertEquals("application/pdf", share.getType());

            // The share sheet that the system recreates with its screen still shares.
            activity.findViewById(R.id.btn_share).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // recreate tears down and rebuilds the activity; the bottom sheet comes back through
            // the fragment manager, and its share link button must still work for the new
            // activity.
            c.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof BottomSheetShareReport) {
                    ((BottomSheetShareReport) f).getDialog().findViewById(R.id.btn_share_link).performClick();
                }
            }
            // The chooser is read from the recreated activity through c.get().
            assertEquals(Intent.ACTION_CHOOSER, nextStarted(c.get()).getAction());
        }
        // Clearing toasts means the next wait can only match a toast raised while opening R-404.
        ShadowToast.reset();
        try (ActivityController<PDFViewerActivity> c = Robolectric.buildActivity(PDFViewerActivity.class, viewerIntent("R-404", true)).setup()) {
            // Opening R-404 is expected to end in the failure toast.
            await(() -> c.get().getString(R.string.api_failure_error_msg).equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Returns Context.DOWNLOAD_SERVICE for the getSystemService call above.
     */
    private static String DOWNLOAD_SERVICE() {
        return android.content.Context.DOWNLOAD_SERVICE;
    }

    @Test
    public void reportNotYetPrintableShowsToastAndNoToggleForDoctor() throws Exception {
        // A doctor, type 3, opens a report marked not printable.
        signIn("Dr Mehta", "mehta@mail.test", "9800000003", 3);
        try (ActivityController<PDFViewerActivity> c = Robolectric.buildActivity(PDFViewerActivity.class, viewerIntent("R-1002", false)).setup()) {
            assertEquals("Report is not created yet.", ShadowToast.getTextOfLatestToast());
            // The report and invoice toggle group stays hidden for this user.
            assertEquals(View.GONE, c.get().findViewById(R.id.buttonToggleGroup).getVisibility());
        }
    }

    @Test
    public void reportLinksAreBuiltFromTheDownloadId() {
        // Only downloadId is set in the JSON; doCreateReportAndInvoiceURL derives both URLs from
        // it, so 42 gives report/download/42/1 and invoice/print/42.
        TestReportsBaseModel model = new Gson().fromJson("{\"data\":{\"reports\":[{\"downloadId\":\"42\"}]}}", TestReportsBaseModel.class);
        model.getData().doCreateReportAndInvoiceURL();
        TestReportInfo info = model.getData().getTestReportInfoList().get(0);
        assertTrue(info.getReportURL().endsWith("/report/download/42/1"));
        assertTrue(info.getInvoiceUrl().endsWith("/invoice/print/42"));
        Parcel parcel = Parcel.obtain();
        // Patient name and age are set, so the round trip checks these fields along with the
        // report URL.
        info.setPatientName("P");
        info.setAge("3");
        info.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets createFromParcel read what writeToParcel wrote.
        parcel.setDataPosition(0);
        TestReportInfo back = TestReportInfo.CREATOR.createFromParcel(parcel);
        assertEquals("P", back.getPatientName());
        assertEquals("3", back.getAge());
        assertEquals(info.getReportURL(), back.getReportURL());
    }
}
