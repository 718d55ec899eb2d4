/*
 * Fills the profile screen with the cached customer's name, email, mobile number and picture, and
 * closes the screen from the toolbar's up button.
 */
package com.torvalor.pathology.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppInstance;
import com.torvalor.pathology.databinding.ActivityProfileBinding;
import com.torvalor.pathology.model.Customer;

import java.util.Objects;

public class ProfileActivity extends AppCompatActivity {
    private ActivityProfileBinding mBinding;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile);

        setSupportActionBar(mBinding.toolbarLayout.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.profile_txt));

        // A null customer leaves every field as the layout defines it.
        customer = AppInstance.getAppInstance().getCustomerInstance(this);
        if (customer != null) {
            mBinding.inputName.setText(customer.getName());
            mBinding.inputEmail.setText(customer.getEmailId());
            mBinding.inputPhoneNo.setText(customer.getMobileNumber());
            // With no URL no image load starts. Otherwise Glide shows the blank profile picture
            // while loading and if the load fails.
            if (customer.getProfileURL() != null) {
                Glide.with(this)
                        .load(customer.getProfileURL())
                        .error(R.drawable.blank_profile_picture)
                        .placeholder(R.drawable.blank_profile_picture)
                        .into(mBinding.userProfileImg);

            }
        }
    }

    // Handling Header Back button Click
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
