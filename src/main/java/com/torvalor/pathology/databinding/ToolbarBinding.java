/*
 * Gives typed access to the toolbar layout's Toolbar and its notification menu icon. The layout
 * declares no variables, and instances come from inflate or bind with this layout id.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.toolbar. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView menuNotification;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass passes slot 1 as the image view and slot 2 as the toolbar, in this parameter
   * order.
   */
  protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView menuNotification, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuNotification = menuNotification;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The binding class is picked by this layout id when the layout is inflated.
    return ViewDataBinding.<ToolbarBinding>inflateInternal(inflater, R.layout.toolbar, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View view) {
    // The cast relies on the view having been inflated from the toolbar layout.
    return (ToolbarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.toolbar);
  }
}
