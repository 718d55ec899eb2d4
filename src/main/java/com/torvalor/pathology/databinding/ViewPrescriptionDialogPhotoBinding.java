/*
 * Binding for the prescription photo dialog layout, holding the btnCancle image view, the
 * imageLoading progress bar and the previewDocument PhotoView. Callers get an instance from
 * inflate, which inflates the layout, or from bind, which wraps a view already inflated from it.
 * Both pass the default binding component and the layout id to ViewDataBinding, which builds the
 * concrete subclass and fills the three final view fields through the protected constructor.
 */
package com.torvalor.pathology.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torvalor.pathology.R;
import uk.co.senab.photoview.PhotoView;

/**
 * Holds the views of R.layout.view_prescription_dialog_photo. The concrete instance comes from the data binding
 * library, chosen by layout id in inflateInternal and bind.
 */
public abstract class ViewPrescriptionDialogPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCancle;

  @NonNull
  public final ProgressBar imageLoading;

  @NonNull
  public final PhotoView previewDocument;

  protected ViewPrescriptionDialogPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnCancle, ProgressBar imageLoading, PhotoView previewDocument) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancle = btnCancle;
    this.imageLoading = imageLoading;
    this.previewDocument = previewDocument;
  }

  @NonNull
  public static ViewPrescriptionDialogPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; a null root leaves it unattached.
    return ViewDataBinding.<ViewPrescriptionDialogPhotoBinding>inflateInternal(inflater, R.layout.view_prescription_dialog_photo, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewPrescriptionDialogPhotoBinding bind(@NonNull View view) {
    // The cast relies on view being the root of view_prescription_dialog_photo.
    return (ViewPrescriptionDialogPhotoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_prescription_dialog_photo);
  }
}
