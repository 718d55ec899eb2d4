/*
 * Bottom sheet offering two share options, link and PDF, each of which forwards a tap to an
 * OptionClickListener without doing any sharing itself. The listener comes from newInstance or,
 * when that is absent, from the parent fragment or else the activity once the view is created.
 * onCreateView inflates the layout first and initialize then wires the buttons, so initialize
 * depends on the binding already existing.
 */
package com.torvalor.pathology.view.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torvalor.pathology.R;
import com.torvalor.pathology.databinding.BottomsheetShareReportBinding;

public class BottomSheetShareReport extends BottomSheetDialogFragment {

    private static final String TAG = BottomSheetShareReport.class.getSimpleName();
    BottomsheetShareReportBinding mDialogBinding;
    Context mContext;
    AppCompatActivity mHostActivity;
    OptionClickListener mOptionClickListener;

    /**
     * These values live only in fields, not in fragment arguments, so they exist only on an
     * instance built through this method. A recreated sheet takes its host as the listener.
     */
    public static BottomSheetShareReport newInstance(Context context,
                                                     AppCompatActivity hostActivity,
                                                     OptionClickListener optionClickListener) {
        BottomSheetShareReport bottomSheetShareReport = new BottomSheetShareReport();
        bottomSheetShareReport.mContext = context;
        bottomSheetShareReport.mHostActivity = hostActivity;
        bottomSheetShareReport.mOptionClickListener = optionClickListener;
        return bottomSheetShareReport;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mDialogBinding = DataBindingUtil.inflate(inflater,
                R.layout.bottomsheet_share_report, container, false);
        View view = mDialogBinding.getRoot();
        // Runs after inflation because initialize reads mDialogBinding to reach the buttons.
        initialize();
        return view;
    }

    public void initialize() {
        // A sheet the system recreated has no listener set, so it takes the host it is shown from.
        if (mOptionClickListener == null) {
            // The cast throws ClassCastException if the chosen host does not implement
            // OptionClickListener, so every host of this sheet must implement it.
            mOptionClickListener = (OptionClickListener) (getParentFragment() != null ? getParentFragment() : getActivity());
        }
        mDialogBinding.btnShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOptionClickListener.onShareLink();
            }
        });
        mDialogBinding.btnSharePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOptionClickListener.onSharePDF();
            }
        });
    }


    /**
     * Each method runs on a button tap, and the sheet stays open afterwards because neither
     * handler here dismisses it.
     */
    public interface OptionClickListener {
        void onShareLink();

        void onSharePDF();
    }
}
