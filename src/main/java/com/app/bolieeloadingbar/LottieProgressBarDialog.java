/*
 * Shows a dialog that plays a Lottie animation from a raw resource, with an optional message
 * beneath it. Callers collect settings through the nested Builder, whose build call hands them to
 * the private constructor. The settings are applied in onCreate, so they take effect the first
 * time the dialog is shown.
 */
package com.app.bolieeloadingbar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bolieeloadingbar.R;

import com.airbnb.lottie.LottieAnimationView;

public class LottieProgressBarDialog extends AlertDialog {
    private Integer rawImage;
    private Boolean cancelable;
    private String msg;

    private LottieProgressBarDialog(Context context,int rawImage,boolean cancelable,String msg) {
        super(context);
        this.rawImage = rawImage;
        this.cancelable = cancelable;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progressbar_dialog_main_ui);
        TextView loadingMsg = findViewById(R.id.loading_msg);
        loadingMsg.setText(msg);
        // A null message hides the text view entirely rather than leaving blank space above or
        // below the animation.
        loadingMsg.setVisibility(msg!=null?View.VISIBLE:View.GONE);
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own content is visible.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LottieAnimationView lottieImage = findViewById(R.id.image_lotiee);
        lottieImage.setAnimation(rawImage);
        lottieImage.playAnimation();
    }

    public static class Builder{
        private Context context;
        private Integer mRawImage;
        /**
         * Defaults to non-cancelable, so neither back press nor an outside tap dismisses the
         * dialog unless enabled.
         */
        private boolean mCancelable = false;
        private String msg;

        public Builder setContext(Context context){
            this.context = context;
            return this;
        }

        public Builder setRawImage(Integer rawImage){
            mRawImage =  rawImage;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            mCancelable =  cancelable;
            return this;
        }

        public Builder setLoadingMessage(String msg){
            this.msg =  msg;
            return this;
        }

        public AlertDialog build(){
            // The raw image must be set beforehand, since a null Integer throws
            // NullPointerException when unboxed to the constructor's int.
            return new LottieProgressBarDialog(context,mRawImage,mCancelable,msg);
        }
    }
}
