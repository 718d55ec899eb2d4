/*
 * Wraps the no_internet_connection layout so callers reach its retry button, message text, two
 * spacer views, inner layout and included toolbar as typed fields instead of repeated id lookups.
 * Callers either inflate the layout, which hands the new view to bind, or call bind on a view they
 * already hold. bind resolves every child before the private constructor runs, so a built instance
 * never holds a null field.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvalor.pathology.R;

/**
 * Holds the root and one reference per required child; all are final and set only by the private
 * constructor, so a binding stays tied to the view tree it was built from.
 */
@SuppressWarnings("unchecked")
public final class NoInternetConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Space dialogButtonOKLeftSpaceView;

  @NonNull
  public final Space dialogButtonOKRightSpaceView;

  @NonNull
  public final AppCompatButton dialogButtonRetry;

  @NonNull
  public final TextView dialogMessageText;

  @NonNull
  public final RelativeLayout mainLayoutHeight;

  /**
   * The included toolbar is held as its own binding object, so its children are reached through
   * toolbarLayout's fields rather than through this class.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  private NoInternetConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull Space dialogButtonOKLeftSpaceView, @NonNull Space dialogButtonOKRightSpaceView,
      @NonNull AppCompatButton dialogButtonRetry, @NonNull TextView dialogMessageText,
      @NonNull RelativeLayout mainLayoutHeight, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.dialogButtonOKLeftSpaceView = dialogButtonOKLeftSpaceView;
    this.dialogButtonOKRightSpaceView = dialogButtonOKRightSpaceView;
    this.dialogButtonRetry = dialogButtonRetry;
    this.dialogMessageText = dialogMessageText;
    this.mainLayoutHeight = mainLayoutHeight;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while
    // leaving the attach to the next step; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and the first miss stops the rest. Example: if the layout lacks
      // dialogButtonRetry, both spacer lookups succeed, id is left holding R.id.dialogButtonRetry,
      // and the exception names that id.
      id = R.id.dialogButtonOKLeftSpaceView;
      Space dialogButtonOKLeftSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonOKLeftSpaceView == null) {
        break missingId;
      }

      id = R.id.dialogButtonOKRightSpaceView;
      Space dialogButtonOKRightSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonOKRightSpaceView == null) {
        break missingId;
      }

      id = R.id.dialogButtonRetry;
      AppCompatButton dialogButtonRetry = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonRetry == null) {
        break missingId;
      }

      id = R.id.dialogMessageText;
      TextView dialogMessageText = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageText == null) {
        break missingId;
      }

      id = R.id.mainLayoutHeight;
      RelativeLayout mainLayoutHeight = ViewBindings.findChildViewById(rootView, id);
      if (mainLayoutHeight == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's included root is found like any other child, then passed to
      // ToolbarBinding.bind, whose result is stored in the toolbarLayout field.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast requires the given root to be a RelativeLayout; any other root type fails here
      // with ClassCastException, after all child lookups have already passed.
      return new NoInternetConnectionBinding((RelativeLayout) rootView,
          dialogButtonOKLeftSpaceView, dialogButtonOKRightSpaceView, dialogButtonRetry,
          dialogMessageText, mainLayoutHeight, binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into its resource name so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
