/*
 * Binds the main home fragment's layout, whose root FrameLayout is also its only exposed view.
 * inflate inflates the layout unattached, adds it to the parent on request and calls bind. bind
 * does no id lookups, so it cannot fail on a missing child.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torvalor.pathology.R;

public final class FragmentMainHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This holds the same object as rootView, so getRoot and container return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  private FragmentMainHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root, which bind casts. Attaching is done
    // afterwards by addView when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_main_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeBinding bind(@NonNull View rootView) {
    // The root itself is the container the dashboard fragments are placed in.
    FrameLayout container = (FrameLayout) rootView;
    // The only way bind can fail is this cast, which throws ClassCastException if the root is not
    // a FrameLayout.
    return new FragmentMainHomeBinding((FrameLayout) rootView, container);
  }
}
