/*
 * Exposes the home fragment's views as final fields set once by a subclass constructor. These are
 * a banner flipper, a report list with its empty-state text, notification switch views, a search
 * layout, a swipe-refresh container and the welcome text. It also holds a bindable HomeViewModel
 * in mViewModel, read by getViewModel and written by the subclass's setViewModel. inflate and bind
 * pass the layout id and the default component to the ViewDataBinding base.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.torvalor.pathology.R;
import com.torvalor.pathology.view.widget.DotIndicatorViewFlipper;
import com.torvalor.pathology.viewmodel.home.HomeViewModel;

/**
 * Holds the views of R.layout.fragment_home plus its bindable viewModel variable. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * This is the app's own DotIndicatorViewFlipper widget, taken from the layout as is.
   */
  @NonNull
  public final DotIndicatorViewFlipper banners;

  @NonNull
  public final TextView noBackgroundNotification;

  @NonNull
  public final RecyclerView reportRecycleView;

  /**
   * This is a separate TextView from reportRecycleView. Nothing in this class toggles which of the
   * two is visible.
   */
  @NonNull
  public final TextView reportRecycleViewEmpty;

  @NonNull
  public final RelativeLayout rlSwitchButton;

  @NonNull
  public final LinearLayout searchViewLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * The switch is held separately from its enclosing rlSwitchButton layout and from the two
   * notification texts.
   */
  @NonNull
  public final SwitchCompat switchNotification;

  @NonNull
  public final TextView welcomeMessage;

  @NonNull
  public final TextView yesBackgroundNotification;

  /**
   * Null until a view model is stored. getViewModel returns the stored reference unchanged.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * Arguments are stored in declaration order. Four of them are TextViews, so their positions
   * alone decide which view each field gets.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, DotIndicatorViewFlipper banners, TextView noBackgroundNotification, RecyclerView reportRecycleView, TextView reportRecycleViewEmpty, RelativeLayout rlSwitchButton, LinearLayout searchViewLayout, SwipeRefreshLayout swipeContainer, SwitchCompat switchNotification, TextView welcomeMessage, TextView yesBackgroundNotification) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banners = banners;
    this.noBackgroundNotification = noBackgroundNotification;
    this.reportRecycleView = reportRecycleView;
    this.reportRecycleViewEmpty = reportRecycleViewEmpty;
    this.rlSwitchButton = rlSwitchButton;
    this.searchViewLayout = searchViewLayout;
    this.swipeContainer = swipeContainer;
    this.switchNotification = switchNotification;
    this.welcomeMessage = welcomeMessage;
    this.yesBackgroundNotification = yesBackgroundNotification;
  }

  /**
   * The subclass decides how storing the view model affects binding state.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View view) {
    // Uses the same layout id as inflate, so a view from a different layout does not yield this
    // binding type.
    return (FragmentHomeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_home);
  }
}
