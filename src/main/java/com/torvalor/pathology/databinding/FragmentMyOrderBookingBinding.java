/*
 * Gives typed access to a progress bar, a recycler view and an empty-state text view in the order
 * booking fragment layout, and holds a HomeViewModel reference for that layout. Callers get an
 * instance through inflate or bind, and both pass this layout id with the default binding
 * component. The concrete subclass resolves the views and hands them to the protected constructor.
 * The view model is stored later through setViewModel.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
 * Holds the views of R.layout.fragment_my_order_booking plus its bindable viewModel variable. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class FragmentMyOrderBookingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar bottomProgressBar;

  @NonNull
  public final RecyclerView recycleViewOrder;

  @NonNull
  public final TextView reportRecycleViewEmpty;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * The three views arrive already resolved by the subclass. _localFieldCount tells the base class
   * how many observable fields it must track.
   */
  protected FragmentMyOrderBookingBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar bottomProgressBar, RecyclerView recycleViewOrder, TextView reportRecycleViewEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomProgressBar = bottomProgressBar;
    this.recycleViewOrder = recycleViewOrder;
    this.reportRecycleViewEmpty = reportRecycleViewEmpty;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    // Returns whatever setViewModel last stored, or null if it has not been called yet.
    return mViewModel;
  }

  @NonNull
  public static FragmentMyOrderBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root with attachToRoot false lets the inflated layout take that parent's layout
    // params without being added to it.
    return ViewDataBinding.<FragmentMyOrderBookingBinding>inflateInternal(inflater, R.layout.fragment_my_order_booking, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyOrderBookingBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from this layout. The layout id is passed so the
    // library can pick the matching binding class.
    return (FragmentMyOrderBookingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_my_order_booking);
  }
}
