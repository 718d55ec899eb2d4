/*
 * Exposes the two LinearLayout rows of the share-report bottom sheet as btnShareLink and
 * btnSharePdf. A subclass sets them once through the constructor. inflate and bind both go through
 * the ViewDataBinding base with the layout id and the default component, and the result is cast to
 * this type.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.bottomsheet_share_report. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class BottomsheetShareReportBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnShareLink;

  @NonNull
  public final LinearLayout btnSharePdf;

  /**
   * Both arguments share the type LinearLayout. Their order is the only thing keeping the link row
   * in btnShareLink and the PDF row in btnSharePdf.
   */
  protected BottomsheetShareReportBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnShareLink, LinearLayout btnSharePdf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShareLink = btnShareLink;
    this.btnSharePdf = btnSharePdf;
  }

  @NonNull
  public static BottomsheetShareReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<BottomsheetShareReportBinding>inflateInternal(inflater, R.layout.bottomsheet_share_report, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomsheetShareReportBinding bind(@NonNull View view) {
    return (BottomsheetShareReportBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bottomsheet_share_report);
  }
}
