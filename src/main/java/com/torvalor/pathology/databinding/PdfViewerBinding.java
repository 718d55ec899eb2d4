/*
 * Declares typed view fields for the pdf_viewer layout on top of the data-binding base class and
 * offers static entry points to create them. The concrete subclass fills the fields from the view
 * array the base class maps out. Each inflate or bind overload without a component fetches the
 * default component from DataBindingUtil and forwards to its deprecated twin. That twin hands the
 * pdf_viewer layout id to the base class, which builds the concrete binding.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.torvalor.pathology.R;

/**
 * Abstract because the base class instantiates the concrete binding for the layout id; the fields
 * are final and set once in the constructor.
 */
public abstract class PdfViewerBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRebookTest;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final TextView btnViewInvoice;

  @NonNull
  public final TextView btnViewReport;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout buttonToggleGroup;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final SwitchCompat switchPdfViewer;

  /**
   * The included toolbar is kept as its own binding rather than a raw view.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * _localFieldCount tells the base class how many observed local fields the subclass tracks; the
   * subclass passes 1, for the toolbar binding.
   */
  protected PdfViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRebookTest, LinearLayout btnShare, TextView btnViewInvoice, TextView btnViewReport,
      LinearLayout buttonLayout, RelativeLayout buttonToggleGroup, PDFView pdfView,
      SwitchCompat switchPdfViewer, ToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRebookTest = btnRebookTest;
    this.btnShare = btnShare;
    this.btnViewInvoice = btnViewInvoice;
    this.btnViewReport = btnViewReport;
    this.buttonLayout = buttonLayout;
    this.buttonToggleGroup = buttonToggleGroup;
    this.pdfView = pdfView;
    this.switchPdfViewer = switchPdfViewer;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.pdf_viewer and, when attachToRoot is true, attaches the
    // result to root.
    return ViewDataBinding.<PdfViewerBinding>inflateInternal(inflater, R.layout.pdf_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PdfViewerBinding>inflateInternal(inflater, R.layout.pdf_viewer, null, false, component);
  }

  @NonNull
  public static PdfViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdfViewerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind maps the view for R.layout.pdf_viewer; the cast needs a view inflated from
    // that layout.
    return (PdfViewerBinding)bind(component, view, R.layout.pdf_viewer);
  }
}
