/*
 * Exposes the test-booking layout's two buttons, prescription image and three text inputs, plus
 * the included toolbar as a nested binding. It also holds a bindable HomeViewModel in mViewModel.
 * getViewModel reads that field, while setViewModel is left to the subclass. inflate and bind pass
 * the layout id and the default component to the ViewDataBinding base and cast the result to this
 * type.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.torvalor.pathology.R;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

/**
 * Holds the views of R.layout.activity_test_booking plus its bindable viewModel variable. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ActivityTestBookingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBookNow;

  @NonNull
  public final AppCompatButton btnPhoto;

  @NonNull
  public final ShapeableImageView drPrescriptionPhoto;

  @NonNull
  public final TextInputEditText inputAddress;

  @NonNull
  public final TextInputEditText inputMobile;

  @NonNull
  public final TextInputEditText inputName;

  /**
   * This is a nested binding for the included toolbar layout, not a view. The toolbar's own views
   * are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Stays null until setViewModel, or setVariable with BR.viewModel, stores a value. getViewModel
   * returns whatever is stored, null included.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  protected ActivityTestBookingBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnBookNow, AppCompatButton btnPhoto, ShapeableImageView drPrescriptionPhoto, TextInputEditText inputAddress, TextInputEditText inputMobile, TextInputEditText inputName, ToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBookNow = btnBookNow;
    this.btnPhoto = btnPhoto;
    this.drPrescriptionPhoto = drPrescriptionPhoto;
    this.inputAddress = inputAddress;
    this.inputMobile = inputMobile;
    this.inputName = inputName;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * The subclass decides what storing a view model does beyond assigning mViewModel.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTestBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityTestBookingBinding>inflateInternal(inflater, R.layout.activity_test_booking, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTestBookingBinding bind(@NonNull View view) {
    return (ActivityTestBookingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_test_booking);
  }
}
