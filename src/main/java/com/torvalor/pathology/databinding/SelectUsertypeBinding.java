/*
 * Gives typed access to the user type chooser screen: four selectable cards, four labels, a
 * message text view and a next button. The layout declares no variables, so callers attach
 * listeners and update texts themselves. Instances come from inflate or bind with this layout id.
 * The concrete subclass passes the ten views to the protected constructor in a fixed order.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvalor.pathology.R;

/**
 * Holds the views of R.layout.select_usertype. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class SelectUsertypeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final CardView collectionCenter;

  @NonNull
  public final CardView doctor;

  @NonNull
  public final CardView labOwner;

  @NonNull
  public final CardView patient;

  @NonNull
  public final TextView selectedUserTypeMessage;

  @NonNull
  public final TextView txtDoctor;

  @NonNull
  public final TextView txtLabAssistant;

  @NonNull
  public final TextView txtLabOwner;

  @NonNull
  public final TextView txtPatent;

  /**
   * The order of the view parameters fixes which slot lands in which field. Swapping two CardView
   * parameters would still type-check but would swap their fields.
   */
  protected SelectUsertypeBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnNext, CardView collectionCenter, CardView doctor, CardView labOwner, CardView patient, TextView selectedUserTypeMessage, TextView txtDoctor, TextView txtLabAssistant, TextView txtLabOwner, TextView txtPatent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.collectionCenter = collectionCenter;
    this.doctor = doctor;
    this.labOwner = labOwner;
    this.patient = patient;
    this.selectedUserTypeMessage = selectedUserTypeMessage;
    this.txtDoctor = txtDoctor;
    this.txtLabAssistant = txtLabAssistant;
    this.txtLabOwner = txtLabOwner;
    this.txtPatent = txtPatent;
  }

  @NonNull
  public static SelectUsertypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflation and the choice of binding class are both keyed on this layout id.
    return ViewDataBinding.<SelectUsertypeBinding>inflateInternal(inflater, R.layout.select_usertype, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectUsertypeBinding bind(@NonNull View view) {
    // The cast relies on the view having been inflated from the user type layout.
    return (SelectUsertypeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.select_usertype);
  }
}
