/*
 * Declares the typed views of the about screen's data binding: the included toolbar's binding and
 * the version text view. The Impl subclass passes both up from its mapped view array.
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
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.activity_about. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView versionName;

  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount, ToolbarBinding toolbarLayout, TextView versionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    this.versionName = versionName;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates the layout and lets the library's mapper build the binding, which for this layout
    // id is ActivityAboutBindingImpl.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View view) {
    // The view must be the layout's root carrying the tag "layout/activity_about_0"; otherwise the
    // mapper throws before the cast.
    return (ActivityAboutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_about);
  }
}
