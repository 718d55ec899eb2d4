/*
 * Binds the account fragment's layout without data binding by finding ten child views under a
 * LinearLayout root. inflate inflates the layout without attaching it, adds it to the parent only
 * on request, and then calls bind. bind looks up each required id in a fixed order and builds the
 * binding only when all ten are found. Otherwise it throws, naming the first id that was missing.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.torvalor.pathology.R;

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loggedInAs;

  @NonNull
  public final TextView menuAbout;

  @NonNull
  public final TextView menuLogout;

  @NonNull
  public final TextView menuProfile;

  @NonNull
  public final TextView menuRateUs;

  @NonNull
  public final TextView menuSettings;

  @NonNull
  public final TextView menuShare;

  @NonNull
  public final TextView mobileNumber;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ShapeableImageView profileImage;

  /**
   * Private, so bind is the only way an instance is created and every field is known to be
   * non-null.
   */
  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView loggedInAs, @NonNull TextView menuAbout, @NonNull TextView menuLogout, @NonNull TextView menuProfile, @NonNull TextView menuRateUs, @NonNull TextView menuSettings, @NonNull TextView menuShare, @NonNull TextView mobileNumber, @NonNull TextView nameTxt, @NonNull ShapeableImageView profileImage) {
    this.rootView = rootView;
    this.loggedInAs = loggedInAs;
    this.menuAbout = menuAbout;
    this.menuLogout = menuLogout;
    this.menuProfile = menuProfile;
    this.menuRateUs = menuRateUs;
    this.menuSettings = menuSettings;
    this.menuShare = menuShare;
    this.mobileNumber = mobileNumber;
    this.nameTxt = nameTxt;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs. addView then attaches that root when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. It is assigned before each lookup, so after a break it names
    // the view that was not found.
    int id;
    // Any break out of this labelled block skips the constructor and falls through to the
    // exception below.
    missingId: {
      id = R.id.logged_in_as;
      // Searches the root's descendants for the id and yields null when none matches.
      TextView loggedInAs = ViewBindings.findChildViewById(rootView, id);
      if (loggedInAs == null) {
        break missingId;
      }

      id = R.id.menu_about;
      TextView menuAbout = ViewBindings.findChildViewById(rootView, id);
      if (menuAbout == null) {
        break missingId;
      }

      id = R.id.menu_logout;
      TextView menuLogout = ViewBindings.findChildViewById(rootView, id);
      if (menuLogout == null) {
        break missingId;
      }

      id = R.id.menu_profile;
      TextView menuProfile = ViewBindings.findChildViewById(rootView, id);
      if (menuProfile == null) {
        break missingId;
      }

      id = R.id.menu_rate_us;
      TextView menuRateUs = ViewBindings.findChildViewById(rootView, id);
      if (menuRateUs == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      TextView menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menu_share;
      TextView menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      TextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.profile_image;
      // The returned view is typed by assignment. A view with this id that is not a
      // ShapeableImageView would fail the cast rather than return null.
      ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentAccountBinding((LinearLayout) rootView, loggedInAs, menuAbout, menuLogout, menuProfile, menuRateUs, menuSettings, menuShare, mobileNumber, nameTxt, profileImage);
    }
    // Turns the numeric id back into its resource name for the message. For example, if menu_share
    // is absent, id still equals R.id.menu_share.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws at bind time, so a missing view shows up immediately instead of as a null field
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
