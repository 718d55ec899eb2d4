/*
 * Wraps the pateint_order_received_to_lab layout: accept and reject buttons, a prescription image
 * with its progress bar, three text views for name, mobile and address, and an inner layout.
 * Construction runs inflate, then bind, then the private constructor. bind checks the eight
 * children in declaration order and either returns a binding whose fields are all non-null or
 * throws naming the first missing id. The root stays private and reaches callers only through
 * getRoot.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.torvalor.pathology.R;

@SuppressWarnings("unchecked")
public final class PateintOrderReceivedToLabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAccepts;

  @NonNull
  public final AppCompatButton btnReject;

  /**
   * card is a child found by id, separate from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout card;

  /**
   * Lookup id dr_prescription_photo; snake_case ids in this layout map to camelCase field names.
   */
  @NonNull
  public final ShapeableImageView drPrescriptionPhoto;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final TextView inputAddress;

  @NonNull
  public final TextView inputMobile;

  @NonNull
  public final TextView inputName;

  private PateintOrderReceivedToLabBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAccepts, @NonNull AppCompatButton btnReject,
      @NonNull LinearLayout card, @NonNull ShapeableImageView drPrescriptionPhoto,
      @NonNull ProgressBar imageProgress, @NonNull TextView inputAddress,
      @NonNull TextView inputMobile, @NonNull TextView inputName) {
    this.rootView = rootView;
    this.btnAccepts = btnAccepts;
    this.btnReject = btnReject;
    this.card = card;
    this.drPrescriptionPhoto = drPrescriptionPhoto;
    this.imageProgress = imageProgress;
    this.inputAddress = inputAddress;
    this.inputMobile = inputMobile;
    this.inputName = inputName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PateintOrderReceivedToLabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PateintOrderReceivedToLabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pateint_order_received_to_lab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PateintOrderReceivedToLabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Eight lookups run in field order and the first miss ends the block. Example: if
      // input_mobile is absent, the first six succeed, id holds R.id.input_mobile, and the
      // exception names that id.
      id = R.id.btnAccepts;
      AppCompatButton btnAccepts = ViewBindings.findChildViewById(rootView, id);
      if (btnAccepts == null) {
        break missingId;
      }

      id = R.id.btnReject;
      AppCompatButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.dr_prescription_photo;
      ShapeableImageView drPrescriptionPhoto = ViewBindings.findChildViewById(rootView, id);
      if (drPrescriptionPhoto == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.input_address;
      TextView inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.input_mobile;
      TextView inputMobile = ViewBindings.findChildViewById(rootView, id);
      if (inputMobile == null) {
        break missingId;
      }

      id = R.id.input_name;
      TextView inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException here even
      // though every child was found.
      return new PateintOrderReceivedToLabBinding((LinearLayout) rootView, btnAccepts, btnReject,
          card, drPrescriptionPhoto, imageProgress, inputAddress, inputMobile, inputName);
    }
    // Converts the numeric id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
