/*
 * Gives typed access to the views of one order booking list item: text fields for the patient,
 * lab, address, phone, booking type and date, the accept and reject buttons, a prescription image
 * and two row containers. The layout declares no variables, so callers fill these views themselves
 * after inflate or bind. The concrete subclass resolves each view from the inflated tree and
 * passes all eleven views to the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.item_order_booking. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ItemOrderBookingBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView bookingType;

  @NonNull
  public final AppCompatButton btnAccepts;

  @NonNull
  public final AppCompatButton btnReject;

  @NonNull
  public final ShapeableImageView drPrescriptionPhoto;

  @NonNull
  public final TextView labName;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llMobileNumber;

  @NonNull
  public final TextView mobileNumber;

  @NonNull
  public final TextView patientName;

  @NonNull
  public final TextView tvDateTime;

  /**
   * Fields are assigned in parameter order. The subclass must pass its slots 1 to 11 in this same
   * sequence, or a view would land in a field of a different type.
   */
  protected ItemOrderBookingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView address, TextView bookingType, AppCompatButton btnAccepts, AppCompatButton btnReject, ShapeableImageView drPrescriptionPhoto, TextView labName, LinearLayout llAddress, LinearLayout llMobileNumber, TextView mobileNumber, TextView patientName, TextView tvDateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.bookingType = bookingType;
    this.btnAccepts = btnAccepts;
    this.btnReject = btnReject;
    this.drPrescriptionPhoto = drPrescriptionPhoto;
    this.labName = labName;
    this.llAddress = llAddress;
    this.llMobileNumber = llMobileNumber;
    this.mobileNumber = mobileNumber;
    this.patientName = patientName;
    this.tvDateTime = tvDateTime;
  }

  @NonNull
  public static ItemOrderBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default binding component is used because this layout needs no custom binding adapters.
    return ViewDataBinding.<ItemOrderBookingBinding>inflateInternal(inflater, R.layout.item_order_booking, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOrderBookingBinding bind(@NonNull View view) {
    // The cast relies on the view having been inflated from the order booking item layout.
    return (ItemOrderBookingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_order_booking);
  }
}
