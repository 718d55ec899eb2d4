/*
 * Declares the typed views of the profile screen's data binding: three TextViews for email, name
 * and phone number, the included toolbar binding and a ShapeableImageView for the profile image.
 * The Impl subclass fills them from its mapped slots; there are no variables.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.activity_profile. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ActivityProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextView inputEmail;

  @NonNull
  public final TextView inputName;

  @NonNull
  public final TextView inputPhoneNo;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final ShapeableImageView userProfileImg;

  /**
   * Parameters are in alphabetical field order, and the Impl passes its slots to match this list,
   * not slot order.
   */
  protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView inputEmail, TextView inputName, TextView inputPhoneNo, ToolbarBinding toolbarLayout, ShapeableImageView userProfileImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputEmail = inputEmail;
    this.inputName = inputName;
    this.inputPhoneNo = inputPhoneNo;
    this.toolbarLayout = toolbarLayout;
    this.userProfileImg = userProfileImg;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates through the library, whose mapper returns ActivityProfileBindingImpl for this
    // layout id.
    return ViewDataBinding.<ActivityProfileBinding>inflateInternal(inflater, R.layout.activity_profile, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View view) {
    // Throws unless the view carries the tag "layout/activity_profile_0".
    return (ActivityProfileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_profile);
  }
}
