/*
 * Wraps the old_version_item_files layout, a card holding a checkbox, a name label, a share icon
 * and an inner layout, and exposes each as a typed field. inflate creates the view tree and passes
 * it to bind. bind looks up each required child and throws if one is absent, so every field of a
 * built instance is non-null.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvalor.pathology.R;

@SuppressWarnings("unchecked")
public final class OldVersionItemFilesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind takes it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final CheckBox checkSelect;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView pdfName;

  @NonNull
  public final ImageView share;

  private OldVersionItemFilesBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull CheckBox checkSelect, @NonNull LinearLayout mainLayout, @NonNull TextView pdfName,
      @NonNull ImageView share) {
    this.rootView = rootView;
    this.card = card;
    this.checkSelect = checkSelect;
    this.mainLayout = mainLayout;
    this.pdfName = pdfName;
    this.share = share;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OldVersionItemFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OldVersionItemFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens next, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.old_version_item_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OldVersionItemFilesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root doubles as the card, so this step cannot miss the way child lookups can; it only
      // fails, with ClassCastException, if the root is not a CardView.
      CardView card = (CardView) rootView;

      // Children are checked in order and the first miss stops the rest. Example: if pdfName is
      // absent, check_select and mainLayout are found, id holds R.id.pdfName, and the exception
      // names it.
      id = R.id.check_select;
      CheckBox checkSelect = ViewBindings.findChildViewById(rootView, id);
      if (checkSelect == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.pdfName;
      TextView pdfName = ViewBindings.findChildViewById(rootView, id);
      if (pdfName == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      return new OldVersionItemFilesBinding((CardView) rootView, card, checkSelect, mainLayout,
          pdfName, share);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
