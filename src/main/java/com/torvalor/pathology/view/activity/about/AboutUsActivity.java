/*
 * Shows the about screen: it binds the layout, sets a toolbar with an up arrow and the about
 * title, and fills the version line from a format string. Taps on the terms, privacy, mail and
 * website views all go to one handler that picks an action by the clicked view's id, and up
 * navigation finishes the activity.
 */
package com.torvalor.pathology.view.activity.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.torvalor.pathology.R;
import com.torvalor.pathology.databinding.ActivityAboutBinding;

public class AboutUsActivity extends AppCompatActivity {
    private static final String TAG = AboutUsActivity.class.getSimpleName();
    ActivityAboutBinding mActivityAboutBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be assigned before the toolbar lines, because they reach the toolbar
        // through it.
        setupBinding();
        setSupportActionBar(mActivityAboutBinding.toolbarLayout.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.about_txt));
        // The version text is a fixed literal put into a string resource, not a value read from
        // the package.
        mActivityAboutBinding.versionName.setText(getString(R.string.text_version,"1.19"));
    }

    private void setupBinding() {
        mActivityAboutBinding = DataBindingUtil.setContentView(this, R.layout.activity_about);
    }

    /**
     * An id not listed in the switch falls through and does nothing.
     */
    public void onTAndCViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tAndCView:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.t_and_c_url))));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy__url))));
                break;
            case R.id.tx_mail:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_id)});
                emailIntent.setType("text/plain");
                // Setting a package limits the send intent to that one app, so it resolves only
                // where that app is installed.
                emailIntent.setPackage("com.google.android.gm");
                startActivity(emailIntent);
                break;
            case R.id.websiteClicked:
                // A scheme is added here, so the resource is expected to hold only the host part.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://"+getString(R.string.torvalor_website))));
                break;
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
