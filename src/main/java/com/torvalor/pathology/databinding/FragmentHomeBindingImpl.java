/*
 * Builds the home-fragment binding by mapping the view tree into an eleven-slot array. Slot 0 is
 * the root LinearLayout, and slots 1 to 10 are cast into the base fields in order. BR.viewModel is
 * the only variable accepted, and setting it only stores the reference. mDirtyFlags is the only
 * state: invalidateAll sets it, hasPendingBindings tests it and executeBindings resets it to zero.
 */
package com.torvalor.pathology.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torvalor.pathology.BR;
import com.torvalor.pathology.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 11 slots: the root at 0, then the views with ids.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here is the index cast in the private constructor. For example,
        // swipeContainer at 7 becomes the SwipeRefreshLayout field.
        sViewsWithIds.put(R.id.banners, 1);
        sViewsWithIds.put(R.id.no_background_notification, 2);
        sViewsWithIds.put(R.id.reportRecycleView, 3);
        sViewsWithIds.put(R.id.reportRecycleViewEmpty, 4);
        sViewsWithIds.put(R.id.rl_switch_button, 5);
        sViewsWithIds.put(R.id.searchViewLayout, 6);
        sViewsWithIds.put(R.id.swipeContainer, 7);
        sViewsWithIds.put(R.id.switch_notification, 8);
        sViewsWithIds.put(R.id.welcome_message, 9);
        sViewsWithIds.put(R.id.yes_background_notification, 10);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Every bit is set at first. The constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are given to the base, so onFieldChange is never expected to see a
        // change.
        super(bindingComponent, root, 0
            , (com.torvalor.pathology.view.widget.DotIndicatorViewFlipper) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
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
            // Sets only bit 0x2. hasPendingBindings treats any nonzero value as pending, so the
            // specific bit does not affect that check.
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
        // BR.viewModel is the only id accepted. A non-HomeViewModel object throws
        // ClassCastException, and any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.torvalor.pathology.viewmodel.home.HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.torvalor.pathology.viewmodel.home.HomeViewModel viewModel) {
        // Assigns the field only. It sets no dirty bit and requests no rebind.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroes the flags without writing to any view, because no expressions read mViewModel
            // here.
            mDirtyFlags = 0;
        }
    }
}
