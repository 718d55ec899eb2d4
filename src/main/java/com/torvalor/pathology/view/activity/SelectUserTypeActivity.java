/*
 * Lets the user pick one of four account types from cards, stores the choice in LoginViewModel's
 * registration data and passes it on to SignInActivity. onCreate preselects the lab owner type, so
 * Next always has a type to send. Each card click goes through selectUserType, which sets the type
 * and recolours all four cards and labels so that only the chosen one is highlighted. Next reads
 * the type back from the view model and sends it as an intent extra.
 */
package com.torvalor.pathology.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.torvalor.pathology.R;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.databinding.SelectUsertypeBinding;
import com.torvalor.pathology.model.Customer;
import com.torvalor.pathology.viewmodel.login.LoginViewModel;

public class SelectUserTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private SelectUsertypeBinding mBinding;

    private Customer customer;

    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.select_usertype);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.init();
        // Runs before the listeners are attached, so a type is set even if Next is pressed without
        // tapping a card.
        selectUserType(R.id.lab_owner);
        mBinding.doctor.setOnClickListener(this);
        mBinding.collectionCenter.setOnClickListener(this);
        mBinding.patient.setOnClickListener(this);
        mBinding.labOwner.setOnClickListener(this);
        mBinding.btnNext.setOnClickListener(this);
        mBinding.selectedUserTypeMessage.setText(getString(R.string.select_user_type_message));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Each case stores the type, then gives the chosen card white text on colorPrimary and the
     * other three gray text on white; the collection center card pairs with txtLabAssistant. Any
     * other ID changes nothing.
     */
    private void selectUserType(int id) {
        switch (id) {
            case R.id.doctor:
                loginViewModel.getCustomerRegistrationData().setUserType(AppConstants.UsersType.USER_TYPE_DOCTOR);
                mBinding.txtDoctor.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBinding.txtLabAssistant.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtPatent.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtLabOwner.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.doctor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mBinding.collectionCenter.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.patient.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.labOwner.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                break;
            case R.id.collection_center:
                loginViewModel.getCustomerRegistrationData().setUserType(AppConstants.UsersType.USER_TYPE_COLLECTION_CENTER);
                mBinding.txtLabAssistant.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBinding.txtDoctor.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtPatent.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtLabOwner.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.collectionCenter.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mBinding.doctor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.patient.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.labOwner.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                break;
            case R.id.patient:
                loginViewModel.getCustomerRegistrationData().setUserType(AppConstants.UsersType.USER_TYPE_PATIENT);
                mBinding.txtPatent.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBinding.txtDoctor.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtLabAssistant.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtLabOwner.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.patient.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mBinding.doctor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.collectionCenter.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.labOwner.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                break;
            case R.id.lab_owner:
                loginViewModel.getCustomerRegistrationData().setUserType(AppConstants.UsersType.USER_TYPE_LAB_OWNER);
                mBinding.txtLabOwner.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBinding.txtDoctor.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtLabAssistant.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.txtPatent.setTextColor(ContextCompat.getColor(this, R.color.gray));
                mBinding.labOwner.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mBinding.doctor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.collectionCenter.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                mBinding.patient.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white));
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The four cards share this handler and go to selectUserType by view ID; Next opens
        // sign-in.
        switch (v.getId()) {
            case R.id.doctor:
            case R.id.patient:
            case R.id.collection_center:
            case R.id.lab_owner:
                selectUserType(v.getId());
                break;
            case R.id.btn_next:
                callSignUpActivity();
                break;
        }
    }

    /**
     * Reads the type from the view model rather than from the views, so it is the last card chosen
     * or the lab owner default.
     */
    private void callSignUpActivity() {
        startActivity(new Intent(this, SignInActivity.class)
                .putExtra(AppConstants.PREFERENCE_KEYS.KEY_USER_TYPE,
                        loginViewModel.getCustomerRegistrationData().getUserType()));
    }
}
