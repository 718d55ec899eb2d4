/*
 * Declares the typed views of the notification screen's data binding: a RecyclerView, an
 * empty-state TextView and the included toolbar binding. It also declares a HomeViewModel variable
 * whose setter the Impl subclass supplies.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.torvalor.pathology.R;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

/**
 * Holds the views of R.layout.activity_notification plus its bindable viewModel variable. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ActivityNotificationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView notificationsRecycleView;

  @NonNull
  public final TextView reportRecycleViewEmpty;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Protected so that the Impl's setViewModel can write it; it stays null until a view model is
   * set.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * Parameters come in alphabetical field order, not slot order, and the Impl's casts must line up
   * with this list.
   */
  protected ActivityNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView notificationsRecycleView, TextView reportRecycleViewEmpty, ToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationsRecycleView = notificationsRecycleView;
    this.reportRecycleViewEmpty = reportRecycleViewEmpty;
    this.toolbarLayout = toolbarLayout;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates through the library, whose mapper picks ActivityNotificationBindingImpl for this
    // layout id.
    return ViewDataBinding.<ActivityNotificationBinding>inflateInternal(inflater, R.layout.activity_notification, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View view) {
    // Throws unless the view carries the tag "layout/activity_notification_0".
    return (ActivityNotificationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_notification);
  }
}
