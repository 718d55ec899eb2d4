/*
 * Exposes the sign-up layout's three text inputs, the user-type text view and the signup button as
 * final fields set once by a subclass constructor. inflate and bind both pass the layout id and
 * the default binding component to the ViewDataBinding base and cast the result to this type.
 * There is no variable to set, so callers read or write the views directly.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.activity_signup. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ActivitySignupBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText emailText;

  @NonNull
  public final TextInputEditText mobileNumber;

  @NonNull
  public final TextInputEditText nameText;

  @NonNull
  public final TextView selectedUserType;

  @NonNull
  public final AppCompatButton signup;

  /**
   * Arguments are stored in declaration order. The subclass passes them from its slot array, so
   * swapping two same-typed inputs such as emailText and nameText would still compile but would
   * bind the wrong view.
   */
  protected ActivitySignupBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText emailText, TextInputEditText mobileNumber, TextInputEditText nameText, TextView selectedUserType, AppCompatButton signup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailText = emailText;
    this.mobileNumber = mobileNumber;
    this.nameText = nameText;
    this.selectedUserType = selectedUserType;
    this.signup = signup;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySignupBinding>inflateInternal(inflater, R.layout.activity_signup, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View view) {
    return (ActivitySignupBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_signup);
  }
}
