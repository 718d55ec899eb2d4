package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.PDFViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OfflineDocumentsTest extends AppTestSupport {

    /** J21: an offline user's home lists the documents of the email folder; filter and open one. */
    @Test
    public void offlineUserSeesFolderDocuments() throws Exception {
        JsonObject user = post("V3/user/gmailExist", "{\"emailId\":\"offline.user@mail.test\"}")
                .getAsJsonObject("data").getAsJsonObject("user");
        save(user);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            await(() -> {
                RecyclerView list = activity.findViewById(R.id.recycleView);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            });
            RecyclerView list = activity.findViewById(R.id.recycleView);
            ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.searchView)).setQuery("thyroid", false);
            await(() -> list.getAdapter().getItemCount() == 1);
            laidOut(list).getChildAt(0).findViewById(R.id.pdfName).performClick();
            Intent viewer = nextStarted(PDFViewerActivity.class);
            assertEquals("thyroid_profile.pdf", viewer.getStringExtra("KEY_TEST_NAME"));
            assertTrue(viewer.getStringExtra("KEY_REPORT_URL").endsWith("download/header/documents/offline.user@mail.test/thyroid_profile.pdf"));
        }
    }
}
