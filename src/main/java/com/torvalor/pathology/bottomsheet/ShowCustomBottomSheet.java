/*
 * Shows a Material bottom sheet with a title, a message and one or two buttons, and passes each
 * button press to the listener given at construction. The constructor fixes every setting in final
 * fields, and onCreateView applies them: it inflates the layout, sets cancelability and wires both
 * buttons. The listener always runs before any dismissal.
 */
package com.torvalor.pathology.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torvalor.pathology.R;

/**
 * Bottom sheet with a title, a message and up to two buttons, reported to the listener. With the
 * negative button hidden and the sheet not cancelable, the positive action is the only way on.
 */
public class ShowCustomBottomSheet extends BottomSheetDialogFragment {

    /**
     * Called on every button tap without a null check, so it must be non-null by the time the
     * sheet is shown.
     */
    private final CustomDialogConfirmationInterfaces listener;
    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    private final boolean isNegativeButtonVisible;
    private final boolean isSheetCancelable;
    private final boolean isDismissOnPositive;

    public ShowCustomBottomSheet(CustomDialogConfirmationInterfaces listener, String title, String message,
                                 String positiveText, String negativeText, boolean isNegativeButtonVisible,
                                 boolean isSheetCancelable, boolean isDismissOnPositive) {
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.isNegativeButtonVisible = isNegativeButtonVisible;
        this.isSheetCancelable = isSheetCancelable;
        this.isDismissOnPositive = isDismissOnPositive;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_custom_dialog, container, false);
        // With false, back presses and taps outside the sheet do not close it. If
        // isDismissOnPositive is also false and the negative button is hidden, nothing in this
        // class closes it.
        setCancelable(isSheetCancelable);
        ((TextView) view.findViewById(R.id.sheetTitle)).setText(title);
        ((TextView) view.findViewById(R.id.sheetMessage)).setText(message);
        TextView positive = view.findViewById(R.id.btnPositive);
        TextView negative = view.findViewById(R.id.btnNegative);
        positive.setText(positiveText);
        positive.setOnClickListener(v -> {
            listener.callConfirmationDialogPositive();
            // When false, the sheet stays open after the positive callback.
            if (isDismissOnPositive) {
                dismiss();
            }
        });
        negative.setText(negativeText);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        negative.setVisibility(isNegativeButtonVisible ? View.VISIBLE : View.GONE);
        negative.setOnClickListener(v -> {
            listener.callConfirmationDialogNegative();
            // The negative button always dismisses, after its callback has run.
            dismiss();
        });
        return view;
    }

    /**
     * Adds no members of its own; the two callback methods come from the parent interface of the
     * same name in the interfaces package.
     */
    public interface CustomDialogConfirmationInterfaces extends com.torvalor.pathology.interfaces.CustomDialogConfirmationInterfaces {
    }
}
