/*
 * Builds the order booking item binding by mapping its view tree into twelve slots and casting
 * each one to a field type. The layout has no variables: setVariable rejects every id and
 * executeBindings only clears the dirty flags. The flag word therefore tracks only whether
 * invalidateAll has run since the last pass.
 */
package com.torvalor.pathology.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torvalor.pathology.BR;
import com.torvalor.pathology.R;

public class ItemOrderBookingBindingImpl extends ItemOrderBookingBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 12 slots: the root at 0, then the views with ids.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot that the private constructor reads. For example,
        // R.id.btnAccepts at slot 3 is cast to AppCompatButton and becomes btnAccepts.
        sViewsWithIds.put(R.id.address, 1);
        sViewsWithIds.put(R.id.bookingType, 2);
        sViewsWithIds.put(R.id.btnAccepts, 3);
        sViewsWithIds.put(R.id.btnReject, 4);
        sViewsWithIds.put(R.id.dr_prescription_photo, 5);
        sViewsWithIds.put(R.id.lab_name, 6);
        sViewsWithIds.put(R.id.ll_address, 7);
        sViewsWithIds.put(R.id.ll_mobile_number, 8);
        sViewsWithIds.put(R.id.mobile_number, 9);
        sViewsWithIds.put(R.id.patient_name, 10);
        sViewsWithIds.put(R.id.tv_date_time, 11);
    }

    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemOrderBookingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ItemOrderBookingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers in sViewsWithIds. Slot 0 is the CardView root and is
        // kept apart in mboundView0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses. It marks the single pending pass that
            // invalidateAll requests.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since the layout declares no variables for the library to
        // set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
