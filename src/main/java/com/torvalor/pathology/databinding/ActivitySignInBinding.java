/*
 * Exposes the sign-in layout's button, two text views and checkbox as final fields that a subclass
 * fills once in its constructor. The static inflate and bind methods both hand the layout id and
 * the default binding component to the ViewDataBinding base and cast what it returns to this type.
 * No variables are declared, so callers only read the view fields.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.activity_sign_in. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ActivitySignInBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton googleSignInBtn;

  @NonNull
  public final TextView privacyPolicyView;

  @NonNull
  public final TextView tAndCView;

  @NonNull
  public final CheckBox termsAndCondition;

  /**
   * _localFieldCount is passed to the base unchanged. Each view argument is stored as given, so
   * the subclass decides which mapped view ends up in which field.
   */
  protected ActivitySignInBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton googleSignInBtn, TextView privacyPolicyView, TextView tAndCView, CheckBox termsAndCondition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.googleSignInBtn = googleSignInBtn;
    this.privacyPolicyView = privacyPolicyView;
    this.tAndCView = tAndCView;
    this.termsAndCondition = termsAndCondition;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySignInBinding>inflateInternal(inflater, R.layout.activity_sign_in, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View view) {
    return (ActivitySignInBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_sign_in);
  }
}
