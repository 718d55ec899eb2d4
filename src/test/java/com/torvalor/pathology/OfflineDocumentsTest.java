/*
 * Drives the main screen of a user flagged offline through Robolectric. The user record comes from
 * posting an email to the V3/user/gmailExist path and is saved, and the main activity then lists
 * documents from a folder keyed by the saved email. The tests filter and open a document, swap the
 * saved email to follow an empty folder and back, and share picked documents. For sharing, the
 * tests set shadowed DownloadManager request states and send the completion broadcasts by hand.
 * Each test waits on the list through documentsShown before touching its rows.
 */
package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.PDFViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OfflineDocumentsTest extends AppTestSupport {

    /**
     * Posts the offline user's email and unwraps data.user from the reply; the returned object is
     * what save stores, so its emailId decides which folder is listed.
     */
    private static JsonObject offlineUser() throws Exception {
        return post("V3/user/gmailExist", "{\"emailId\":\"offline.user@mail.test\"}")
                .getAsJsonObject("data").getAsJsonObject("user");
    }

    /**
     * Waits until the list has an adapter holding exactly count rows and is visible, then returns
     * it laid out so getChildAt finds row views; a count of 0 still requires the list to be
     * visible.
     */
    private static RecyclerView documentsShown(MainActivity activity, int count) {
        await(() -> {
            RecyclerView list = activity.findViewById(R.id.recycleView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.getVisibility() == View.VISIBLE;
        });
        return laidOut(activity.findViewById(R.id.recycleView));
    }

    /** An offline user's home lists the documents of the email folder; filter and open one. */
    @Test
    public void offlineUserSeesFolderDocuments() throws Exception {
        save(offlineUser());
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            RecyclerView list = documentsShown(activity, 2);
            ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.searchView)).setQuery("thyroid", false);
            await(() -> list.getAdapter().getItemCount() == 1);
            // The filtered list is laid out again before child 0 is read, since the filter changes
            // which rows exist.
            laidOut(list).getChildAt(0).findViewById(R.id.pdfName).performClick();
            Intent viewer = nextStarted(PDFViewerActivity.class);
            assertEquals("thyroid_profile.pdf", viewer.getStringExtra("KEY_TEST_NAME"));
            // The report URL ends with the email folder followed by the file name, so the saved
            // email picks the path.
            assertTrue(viewer.getStringExtra("KEY_REPORT_URL").endsWith("download/header/documents/offline.user@mail.test/thyroid_profile.pdf"));
        }
    }

    /** An empty folder empties the list; documents found again hide the empty message. */
    @Test
    public void reloadFollowsTheFolderBothWays() throws Exception {
        JsonObject user = offlineUser();
        save(user);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            documentsShown(activity, 2);
            // A deep copy leaves user unchanged, so it can be saved again later to bring the two
            // documents back.
            JsonObject empty = user.deepCopy();
            empty.addProperty("emailId", "no.documents@mail.test");
            save(empty);
            // Pausing and resuming makes the activity reload from the newly saved user; the
            // following wait checks that the list follows it.
            c.pause().resume();
            documentsShown(activity, 0);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyMsg).getVisibility());
            save(user);
            c.pause().resume();
            documentsShown(activity, 2);
            assertEquals(View.GONE, activity.findViewById(R.id.emptyMsg).getVisibility());
        }
    }

    /** Picked documents are shared once every download has ended, without those that failed. */
    @Test
    public void sharingPickedDocumentsWaitsForEveryDownload() throws Exception {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Registers the downloads provider package with the shadow package manager, so a lookup of
        // that package during sharing finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        save(offlineUser());
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            RecyclerView list = documentsShown(activity, 2);
            // Both rows are ticked, so two download requests are expected.
            list.getChildAt(0).findViewById(R.id.check_select).performClick();
            list.getChildAt(1).findViewById(R.id.check_select).performClick();
            // Clearing earlier starts means the later nextStarted calls see only what the share
            // produces.
            shadowOf(activity).clearNextStartedActivities();
            activity.findViewById(R.id.cardShareSelectedFiles).performClick();
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(2, shadowOf(dm).getRequestCount());
            // Shadow download ids may start at 0 or 1; whichever slot holds a request becomes
            // first, and the second request is first + 1.
            long first = shadowOf(dm).getRequest(0) != null ? 0 : 1;
            // One download fails and one succeeds, so the share should carry a single file.
            shadowOf(shadowOf(dm).getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
            shadowOf(shadowOf(dm).getRequest(first + 1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // Only the successful download is reported first; with the failed one still pending,
            // nothing may be started yet.
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first + 1));
            // Idling the main looper runs the completion receiver before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(nextStarted(activity));
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first));
            shadowOf(Looper.getMainLooper()).idle();
            // The started intent is a chooser; its EXTRA_INTENT holds the actual share, whose
            // streams count only the download that succeeded.
            Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        }
    }
}
