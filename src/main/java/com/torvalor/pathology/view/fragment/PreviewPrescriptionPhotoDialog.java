/*
 * Shows a prescription image from a URL in a zoomable popup built on a plain AlertDialog rather
 * than a fragment. newInstance stores the context and URL. show builds the dialog, sizes it,
 * displays it, wires the cancel button and only then starts the Glide load. The Glide listener
 * hides the loading view on success and on failure alike, while Glide itself puts the loaded or
 * fallback drawable into the view.
 */
package com.torvalor.pathology.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvalor.pathology.R;
import com.torvalor.pathology.databinding.ViewPrescriptionDialogPhotoBinding;

public class PreviewPrescriptionPhotoDialog {


    private static final String TAG = PreviewPrescriptionPhotoDialog.class.getSimpleName();
    ViewPrescriptionDialogPhotoBinding mDialogBinding;
    ImageView mDocumentImage, mBtnCancel;
    Context mContext;
    String prescriptionImg;

    public static PreviewPrescriptionPhotoDialog newInstance(Context context, String imgUrl) {
        PreviewPrescriptionPhotoDialog previewPrescriptionPhotoDialog = new PreviewPrescriptionPhotoDialog();
        previewPrescriptionPhotoDialog.mContext = context;
        previewPrescriptionPhotoDialog.prescriptionImg = imgUrl;
        return previewPrescriptionPhotoDialog;
    }

    public void show() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDialogBinding = DataBindingUtil.inflate(inflater,
                R.layout.view_prescription_dialog_photo, null, false);
        alertDialog.setView(mDialogBinding.getRoot());
        mDocumentImage = mDialogBinding.previewDocument;
        mBtnCancel = mDialogBinding.btnCancle;

        // The window is 6/7 of the screen width in integer math; for example, 1080 px gives 6480 /
        // 7 = 925 px. The height follows the content.
        int screenW = mContext.getResources().getDisplayMetrics().widthPixels;
        AlertDialog alert = alertDialog.create();
        // A transparent window background removes the default dialog colour around the inflated
        // layout.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().setLayout(screenW * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.show();
        // The cancel button dismisses this alert. Touching outside also closes it, because
        // setCancelable is true.
        onCancelButtonClick(alert);

        // With a null URL no load starts, so the scale limits keep their defaults and this class
        // never hides the loading view.
        if (prescriptionImg != null) {
            loadImageFromGlide(prescriptionImg);
        }
    }

    private void onCancelButtonClick(final AlertDialog alertDialog) {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private void loadImageFromGlide(String url) {

        // Zoom runs from the unscaled image up to 500 times its size.
        mDialogBinding.previewDocument.setMinimumScale(1.0f);
        mDialogBinding.previewDocument.setMaximumScale(500.0f);

        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mDialogBinding.imageLoading.setVisibility(View.GONE);
                        // Returning false in both callbacks lets Glide go on to set the loaded or
                        // error drawable into the view, so the listener only hides the loading
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mDialogBinding.imageLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).placeholder(R.drawable.no_image_white)
                .error(R.drawable.no_image_white)
                .into(mDialogBinding.previewDocument);
    }
}
