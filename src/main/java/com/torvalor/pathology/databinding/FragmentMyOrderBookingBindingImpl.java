/*
 * Builds the order booking fragment binding from an inflated view tree and keeps a dirty-flag word
 * that marks whether a rebind is pending. The public constructor maps the tree into a four-slot
 * array. The private constructor casts each slot to its view type, then invalidateAll marks the
 * binding dirty and asks for a rebind. executeBindings later only clears the flags and writes to
 * no view.
 */
package com.torvalor.pathology.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torvalor.pathology.BR;
import com.torvalor.pathology.R;

public class FragmentMyOrderBookingBindingImpl extends FragmentMyOrderBookingBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 4 slots: the root at 0, then the views with ids.
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. The constructor's casts
        // depend on these exact indices: R.id.recycle_view_order at slot 2 is cast to RecyclerView
        // and becomes recycleViewOrder.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_progress_bar, 1);
        sViewsWithIds.put(R.id.recycle_view_order, 2);
        sViewsWithIds.put(R.id.reportRecycleViewEmpty, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending from creation. The constructor's
     * invalidateAll then narrows the value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMyOrderBookingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentMyOrderBookingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero is passed as the observable field count, so onFieldChange never has a field to
        // report.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs last so the first rebind is requested only after all view fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.torvalor.pathology.viewmodel.home.HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.torvalor.pathology.viewmodel.home.HomeViewModel viewModel) {
        // Only stores the reference. It sets no dirty bit, announces no change and requests no
        // rebind, so executeBindings does no work tied to it.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags under the lock makes hasPendingBindings return false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
