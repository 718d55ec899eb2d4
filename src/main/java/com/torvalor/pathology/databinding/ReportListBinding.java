/*
 * Declares the typed fields for the report_list layout: search controls with two date inputs, a
 * swipe-to-refresh container, the report list with its empty-state text, an included toolbar, and
 * a bindable HomeViewModel slot. Static inflate and bind overloads without a component fetch the
 * default component and forward to deprecated variants. Those variants pass R.layout.report_list
 * to the base class, which builds the concrete binding. The subclass supplies setViewModel, and
 * getViewModel reads back whatever it stored.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.torvalor.pathology.R;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

/**
 * Abstract because the base class creates the concrete binding; view fields are final and assigned
 * once in the constructor.
 */
public abstract class ReportListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSearch;

  @NonNull
  public final TextInputEditText fromDate;

  @NonNull
  public final LinearLayout mainCoordinatorLayout;

  @NonNull
  public final RecyclerView reportRecycleView;

  @NonNull
  public final TextView reportRecycleViewEmpty;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout searchViewLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextInputEditText toDate;

  /**
   * The included toolbar, kept as its own binding object.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Protected so the subclass's setViewModel can write it; it stays null until a view model is
   * set.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * _localFieldCount is the number of observed local fields; the subclass passes 1, for the
   * toolbar.
   */
  protected ReportListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSearch, TextInputEditText fromDate, LinearLayout mainCoordinatorLayout,
      RecyclerView reportRecycleView, TextView reportRecycleViewEmpty, SearchView searchView,
      LinearLayout searchViewLayout, SwipeRefreshLayout swipeContainer,
      TextInputEditText toDate, ToolbarBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSearch = btnSearch;
    this.fromDate = fromDate;
    this.mainCoordinatorLayout = mainCoordinatorLayout;
    this.reportRecycleView = reportRecycleView;
    this.reportRecycleViewEmpty = reportRecycleViewEmpty;
    this.searchView = searchView;
    this.searchViewLayout = searchViewLayout;
    this.swipeContainer = swipeContainer;
    this.toDate = toDate;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * The subclass decides what storing a view model does beyond keeping the reference.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    // Returns null before any setViewModel call or after one that passed null.
    return mViewModel;
  }

  @NonNull
  public static ReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.report_list and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<ReportListBinding>inflateInternal(inflater, R.layout.report_list, root, attachToRoot, component);
  }

  @NonNull
  public static ReportListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ReportListBinding>inflateInternal(inflater, R.layout.report_list, null, false, component);
  }

  @NonNull
  public static ReportListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportListBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind maps the view for R.layout.report_list; the view must come from that layout
    // for the cast to hold.
    return (ReportListBinding)bind(component, view, R.layout.report_list);
  }
}
