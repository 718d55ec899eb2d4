/*
 * Builds the user type chooser binding by mapping its view tree into eleven slots and casting
 * slots 1 to 10 to the exposed views. The layout has no variables, so setVariable rejects every id
 * and executeBindings only clears flags. invalidateAll sets the single bit this binding uses and
 * requests a pass.
 */
package com.torvalor.pathology.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torvalor.pathology.BR;
import com.torvalor.pathology.R;

public class SelectUsertypeBindingImpl extends SelectUsertypeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 11 slots: the root at 0, then the views with ids.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The fixed slots drive the constructor casts. For example, R.id.patient at slot 5 is cast
        // to CardView and R.id.selected_user_type_message at slot 6 is cast to TextView.
        sViewsWithIds.put(R.id.btn_next, 1);
        sViewsWithIds.put(R.id.collection_center, 2);
        sViewsWithIds.put(R.id.doctor, 3);
        sViewsWithIds.put(R.id.lab_owner, 4);
        sViewsWithIds.put(R.id.patient, 5);
        sViewsWithIds.put(R.id.selected_user_type_message, 6);
        sViewsWithIds.put(R.id.txt_doctor, 7);
        sViewsWithIds.put(R.id.txt_lab_assistant, 8);
        sViewsWithIds.put(R.id.txt_lab_owner, 9);
        sViewsWithIds.put(R.id.txt_patent, 10);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SelectUsertypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private SelectUsertypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 to 5 are all CardViews, so a wrong slot here would not fail a cast but would
        // wire the wrong card to a field.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag in use. It keeps hasPendingBindings true until
            // executeBindings runs.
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
        // Always returns false, because no variable ids belong to this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass writes nothing to any view. It only resets the pending state.
            mDirtyFlags = 0;
        }
    }
}
