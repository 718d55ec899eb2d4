package com.torvalor.pathology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Environment;

import com.torvalor.pathology.view.activity.MainActivity;
import com.torvalor.pathology.view.activity.SelectUserTypeActivity;
import com.torvalor.pathology.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

public class OnboardingTest extends AppTestSupport {

    /** J1, and the app's start: the splash leads a new user to the user-type screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launchWithoutCustomerOpensUserTypeScreen() throws Exception {
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            File oldReport = new File(splash.get().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "pathology_report/old.pdf");
            oldReport.getParentFile().mkdirs();
            oldReport.createNewFile();
            Intent[] started = new Intent[1];
            await(() -> (started[0] = nextStarted(splash.get())) != null);
            assertEquals(SelectUserTypeActivity.class.getName(), started[0].getComponent().getClassName());
            assertFalse(oldReport.getParentFile().exists());
            try (ActivityController<SelectUserTypeActivity> next = Robolectric.buildActivity(SelectUserTypeActivity.class, started[0]).setup()) {
                screenshot(next.get(), "start");
            }
        }
    }

    @Test
    public void launchWithSavedCustomerOpensDashboard() throws Exception {
        signIn("Asha Verma", "asha@mail.test", "9800000001", 1);
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            Intent[] started = new Intent[1];
            await(() -> (started[0] = nextStarted(splash.get())) != null);
            assertNotNull(started[0]);
            assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        }
    }
}
